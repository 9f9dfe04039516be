// Stand-in of Minecraft: the record a jukebox holds.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.JukeboxBlock;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack item = ItemStack.EMPTY;

    public JukeboxBlockEntity(BlockPos pos) { super(pos); }

    public ItemStack getTheItem() { return item; }

    public void setTheItem(ItemStack stack) { this.item = stack; }

    /** Drops the record above the jukebox and empties it. */
    public void popOutTheItem() {
        if (level == null || level.isClientSide() || item.isEmpty()) return;
        BlockPos pos = getBlockPos();
        ItemStack record = item;
        setTheItem(ItemStack.EMPTY);
        level.setBlock(pos, getBlockState().setValue(JukeboxBlock.HAS_RECORD, false), 3);
        // The disc lands at the exact spot, without Minecraft's random offset.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 1.01, pos.getZ() + 0.5, record));
    }
}
