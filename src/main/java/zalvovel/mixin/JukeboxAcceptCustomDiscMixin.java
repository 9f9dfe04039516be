/*
 * Lets an empty jukebox take a written disc from the player's main hand by running at the head of
 * JukeboxBlock.useWithoutItem. On the server it moves one disc from the hand into the block
 * entity, marks the block state as holding a record, and cancels the vanilla handling with
 * SUCCESS. In every other case it returns without cancelling, so the normal jukebox logic runs.
 */
package zalvovel.mixin;

import zalvovel.items.specialitems.WrittenDiscItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JukeboxBlock.class)
public class JukeboxAcceptCustomDiscMixin {

    @Inject(method = "useWithoutItem", at = @At("HEAD"), cancellable = true)
    private void acceptWrittenDisc(BlockState state, Level level, BlockPos pos,
                                    Player player, BlockHitResult hit,
                                    CallbackInfoReturnable<InteractionResult> cir) {
        // A jukebox that already has a record is left to vanilla, so a disc inside is never
        // replaced here.
        if (state.getValue(JukeboxBlock.HAS_RECORD)) return;
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (!(stack.getItem() instanceof WrittenDiscItem)) return;

        // The client returns without cancelling; only the server changes the hand stack, block
        // entity and block state.
        if (level.isClientSide()) return;

        JukeboxBlockEntity jukebox = (JukeboxBlockEntity) level.getBlockEntity(pos);
        if (jukebox == null) return;

        // Takes one disc off the hand stack and gives back a one-item stack, which becomes the
        // jukebox contents.
        ItemStack returnedItem = stack.consumeAndReturn(1, player);

        jukebox.setTheItem(returnedItem);
        // Flag 3 notifies neighbours and sends the new state to clients; 512 is the
        // neighbour-update depth passed to setBlock.
        level.setBlock(pos, state.setValue(JukeboxBlock.HAS_RECORD, true), 3, 512);
        cir.setReturnValue(InteractionResult.SUCCESS);
    }
}
