// Stand-in of Minecraft: a minecart, which drops its item when broken.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Minecart extends Entity {
    private int hurtTime, hurtDir = 1;
    private float damage;

    public Minecart(EntityType<? extends Minecart> type, Level level) { super(type, level); }

    public Item getDropItem() { return null; }

    public int getHurtTime() { return hurtTime; }

    public int getHurtDir() { return hurtDir; }

    public float getDamage() { return damage; }

    /** A hit that wobbles the cart without breaking it. */
    public void hurt(float amount) { hurtTime = 10; hurtDir = -hurtDir; damage += amount * 10; }

    /** Breaks the cart as a player's hits do: it is killed and drops its item. */
    public void destroy(ServerLevel level) { kill(level); spawnAtLocation(level, new ItemStack(getDropItem())); }
}
