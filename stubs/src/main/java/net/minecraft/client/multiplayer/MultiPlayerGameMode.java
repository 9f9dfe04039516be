// Stand-in of Minecraft: the player's actions, run on the client and then on the server, as the game does.
package net.minecraft.client.multiplayer;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Runs the action for the client's player, then for the server's, and returns the server's result. */
    private InteractionResult onBothSides(BiFunction<Player, Boolean, InteractionResult> action) {
        action.apply(minecraft.player, true);
        return action.apply(minecraft.getServerPlayer(), false);
    }

    /** Uses the held item in the air. */
    public InteractionResult useItem(InteractionHand hand) {
        return onBothSides((player, client) -> {
            ItemStack stack = player.getItemInHand(hand);
            return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(player.level(), player, hand);
        });
    }

    /** Uses the held item on a block: the block's useItemOn, then useWithoutItem, then the item's useOn. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        return onBothSides((player, client) -> {
            BlockState state = player.level().getBlockState(hit.getBlockPos());
            ItemStack stack = player.getItemInHand(hand);
            InteractionResult result = stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND
                    : state.getBlock().useItemOn(stack, state, player.level(), hit.getBlockPos(), player, hand, hit);
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.getBlock().useWithoutItem(state, player.level(), hit.getBlockPos(), player, hit);
            }
            if (result != InteractionResult.PASS && result != InteractionResult.TRY_WITH_EMPTY_HAND) return result;
            return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
        });
    }

    /** Uses the held item, or the empty hand, on an entity; the client shares the server's entities, so it runs on the server only. */
    public InteractionResult interact(Entity entity, InteractionHand hand) {
        Vec3 at = new Vec3(entity.getX(), entity.getY(), entity.getZ());
        return onBothSides((player, client) -> client ? InteractionResult.PASS : entity.interact(player, hand, at));
    }
}
