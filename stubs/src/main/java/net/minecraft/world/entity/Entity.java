// Stand-in of Minecraft: an entity with an id, a position, motion and saved data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getXRot(float partialTick) { return xRot; }

    public float getYRot(float partialTick) { return yRot; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    /**
     * Eye height is always 0 here, so eye checks use the feet, where Minecraft uses the entity's
     * own eye height.
     */
    public float getEyeHeight() { return 0; }

    /** True when the block at the entity's eyes is water. */
    public boolean isEyeInFluid(TagKey tag) {
        BlockPos eyes = new BlockPos((int) Math.floor(x), (int) Math.floor(y + getEyeHeight()), (int) Math.floor(z));
        return tag.equals(FluidTags.WATER) && level.getBlockState(eyes).is(Blocks.WATER);
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) { return InteractionResult.PASS; }

    public ItemStack getPickResult() { return null; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) { this.removalReason = reason; level.removeEntity(this); }

    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    /**
     * Saving and loading carry only the subclass data, where Minecraft also handles position,
     * motion, rotation and UUID.
     */
    public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }

    public void load(ValueInput input) { readAdditionalSaveData(input); }

    /** Saves the entity as the world does when it unloads. */
    public CompoundTag save() { ValueOutput output = new ValueOutput(new CompoundTag()); saveWithoutId(output); return output.tag(); }

    protected void addAdditionalSaveData(ValueOutput output) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
