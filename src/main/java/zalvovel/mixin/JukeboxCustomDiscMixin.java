/*
 * Mirrors disc insertion and removal on a jukebox block entity to clients and to
 * CustomDiscTracker. When a written disc is set on the server, its bytes are loaded by disc id
 * from DiscFileStorage and streamed to every player in the level. Each player first gets a
 * PlayCustomDiscPayload with the transfer id, chunk count and playback settings, then the data in
 * PlayCustomDiscChunkPayload pieces tagged with the same id. Popping a written disc sends a
 * StopCustomDiscPayload for the block position, and after the pop, neighbours are told to
 * recompute comparator output.
 */
package zalvovel.mixin;

import zalvovel.entity.CustomDiscTracker;
import zalvovel.items.specialitems.WrittenDiscItem;
import zalvovel.network.DiscFileStorage;
import zalvovel.network.PlayCustomDiscChunkPayload;
import zalvovel.network.PlayCustomDiscPayload;
import zalvovel.network.StopCustomDiscPayload;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JukeboxBlockEntity.class)
public class JukeboxCustomDiscMixin {

    /**
     * Each chunk holds at most 1,048,576 bytes; the last chunk holds the remainder.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;

    @Inject(method = "setTheItem", at = @At("TAIL"))
    private void onSetDisc(ItemStack stack, CallbackInfo ci) {
        JukeboxBlockEntity self = (JukeboxBlockEntity) (Object) this;
        // Client-side calls stop here, so only the server loads files, sends packets and updates
        // the tracker.
        if (!(self.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = self.getBlockPos();

        if (stack.getItem() instanceof WrittenDiscItem) {
            String discId = WrittenDiscItem.getDiscId(stack);
            // A disc with no id, or with no readable file, leaves the whole method, so it is not
            // marked as playing either.
            if (discId == null || discId.isEmpty()) return;

            byte[] data = DiscFileStorage.load(level.getServer(), discId);
            if (data.length == 0) return;

            int range = WrittenDiscItem.getRange(stack);
            int ref = WrittenDiscItem.getRefDistance(stack);
            boolean loop = WrittenDiscItem.getLoop(stack);
            int loopDelay = WrittenDiscItem.getLoopDelay(stack);
            // A fresh id for each insertion ties this header to its chunks.
            UUID transferId = UUID.randomUUID();
            // Ceiling division: a 2,500,000-byte file gives 2.38, so 3 chunks of 1,048,576,
            // 1,048,576 and 402,848 bytes.
            int total = (int) Math.ceil((double) data.length / CHUNK_SIZE);

            List<ServerPlayer> players = level.players();
            for (ServerPlayer p : players) {
                // The header goes to all players before any chunk. An entity id of -1 marks a
                // block-positioned source, the same convention stopDisc uses to choose between
                // entity and block.
                ServerPlayNetworking.send(p, new PlayCustomDiscPayload(
                        transferId, total, range, ref, loop, loopDelay, -1, pos));
            }
            for (int i = 0; i < total; i++) {
                int start = i * CHUNK_SIZE;
                int end = Math.min(start + CHUNK_SIZE, data.length);
                byte[] chunk = new byte[end - start];
                System.arraycopy(data, start, chunk, 0, chunk.length);
                for (ServerPlayer p : players) {
                    ServerPlayNetworking.send(p, new PlayCustomDiscChunkPayload(transferId, i, chunk));
                }
            }
        }

        // 无论是什么唱片都标记播放状态
        if (!stack.isEmpty()) {
            CustomDiscTracker.markPlaying(level, pos, stack);
        }
    }

    /**
     * Runs at HEAD, while getTheItem still returns the disc that is about to be ejected.
     */
    @Inject(method = "popOutTheItem", at = @At("HEAD"))
    private void onDropRecord(CallbackInfo ci) {
        JukeboxBlockEntity self = (JukeboxBlockEntity) (Object) this;
        if (!(self.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = self.getBlockPos();
        ItemStack recordStack = self.getTheItem();
        if (recordStack.getItem() instanceof WrittenDiscItem) {
            for (ServerPlayer p : level.players()) {
                ServerPlayNetworking.send(p, new StopCustomDiscPayload(-1, pos));
            }
        }

        // 无论是什么唱片都标记停止
        if (!recordStack.isEmpty()) {
            CustomDiscTracker.markStopped(pos);
        }
    }

    @Inject(method = "popOutTheItem", at = @At("TAIL"))
    private void onDropRecordTail(CallbackInfo ci) {
        JukeboxBlockEntity self = (JukeboxBlockEntity) (Object) this;
        if (!(self.getLevel() instanceof ServerLevel level)) return;
        // Runs after the disc is gone, so comparators next to the jukebox re-read it and get the
        // empty-jukebox 0.
        level.updateNeighbourForOutputSignal(self.getBlockPos(), level.getBlockState(self.getBlockPos()).getBlock());
    }
}
