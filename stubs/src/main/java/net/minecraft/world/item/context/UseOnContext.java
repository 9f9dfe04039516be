// Stand-in of Minecraft: a player using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public record UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
    /**
     * Read from the player, so a null player throws; Minecraft's context stores its own level.
     */
    public Level getLevel() { return player.level(); }

    public BlockPos getClickedPos() { return hit.getBlockPos(); }

    public ItemStack getItemInHand() { return player.getItemInHand(hand); }

    public Player getPlayer() { return player; }
}
