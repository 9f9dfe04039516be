// Stand-in of Minecraft: why an entity is created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    LOAD, DISPENSER, SPAWN_ITEM_USE
}
