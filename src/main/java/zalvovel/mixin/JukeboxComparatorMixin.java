/*
 * Overrides the comparator reading of a jukebox. When its block entity holds a written disc, the
 * signal is that disc's stored redstone power; when it holds nothing, the signal is 0. Any other
 * disc, or a missing block entity, leaves the callback untouched, so vanilla getAnalogOutputSignal
 * computes the value.
 */
package zalvovel.mixin;

import zalvovel.items.specialitems.WrittenDiscItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JukeboxBlock.class)
public class JukeboxComparatorMixin {

    @Inject(method = "getAnalogOutputSignal", at = @At("HEAD"), cancellable = true)
    private void customDiscOutput(BlockState state, Level level, BlockPos pos,
                                   Direction direction, CallbackInfoReturnable<Integer> cir) {
        // The pattern match skips the override when the position holds no jukebox block entity,
        // falling through to vanilla.
        if (level.getBlockEntity(pos) instanceof JukeboxBlockEntity jukebox) {
            ItemStack stack = jukebox.getTheItem();
            if (stack.getItem() instanceof WrittenDiscItem) {
                cir.setReturnValue(WrittenDiscItem.getRedstonePower(stack));
            } else if (stack.isEmpty()) {
                // Empty jukeboxes are answered here with 0 as well, instead of being left to the
                // vanilla path.
                cir.setReturnValue(0);
            }
        }
    }
}
