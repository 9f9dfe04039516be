// Stand-in of Minecraft: an entity type's category.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
