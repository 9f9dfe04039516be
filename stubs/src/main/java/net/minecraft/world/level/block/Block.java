// Stand-in of Minecraft: a block and what using it does.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Any block here can make a block entity; in Minecraft only blocks that implement EntityBlock can.
 */
public class Block {
    private BlockState defaultState = new BlockState(this, Map.of());

    protected void registerDefaultState(BlockState state) { this.defaultState = state; }

    public BlockState defaultBlockState() { return defaultState; }

    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    public int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    /** The block entity this block keeps, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
}
