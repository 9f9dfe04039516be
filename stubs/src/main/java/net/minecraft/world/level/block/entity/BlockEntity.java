// Stand-in of Minecraft: data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level level;
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return pos; }

    /**
     * Read from the level, so this fails before setLevel; Minecraft keeps its own cached state.
     */
    public BlockState getBlockState() { return level.getBlockState(pos); }
}
