/*
 * A minecart that holds one written disc and streams its stored audio to players. Inserting a disc
 * loads its bytes from server storage and sends a start packet to every player in the level. It
 * then sends the data in 1 MiB chunks and registers the cart with CustomDiscTracker for note
 * particles. Taking the disc out, removal and kill send a stop packet and unregister the cart. The
 * disc stack is saved under "RecordItem" so it survives reloads.
 */
package zalvovel.entity;

import zalvovel.items.ModItems;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class JukeboxMinecartEntity extends Minecart {
    private static final int CHUNK_SIZE = 1024 * 1024;

    /**
     * The inserted disc, or EMPTY when there is none. interact only inserts written discs.
     */
    ItemStack recordStack = ItemStack.EMPTY;

    public JukeboxMinecartEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends Minecart>) type, level);
    }

    @Override
    public Item getDropItem() {
        return ModItems.JUKEBOX_MINECART_ITEM;
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(ModItems.JUKEBOX_MINECART_ITEM);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) {
        ItemStack held = player.getItemInHand(hand);
        // An empty hand takes out a present disc: it is dropped at the cart and playback stops, on
        // the server only. The client still reports success.
        if (!this.recordStack.isEmpty() && held.isEmpty()) {
            if (!this.level().isClientSide()) {
                this.spawnAtLocation((ServerLevel) this.level(), this.recordStack);
                this.stop();
                this.recordStack = ItemStack.EMPTY;
            }
            return InteractionResult.SUCCESS;
        }
        if (this.recordStack.isEmpty() && held.getItem() instanceof WrittenDiscItem) {
            if (!this.level().isClientSide()) {
                // consumeAndReturn splits one item off the held stack, so the cart holds its own
                // one-item stack.
                this.recordStack = held.consumeAndReturn(1, player);
                this.startPlaying();
            }
            return InteractionResult.SUCCESS;
        }
        // Any other interaction also returns SUCCESS without changing state.
        return InteractionResult.SUCCESS;
    }

    void startPlaying() {
        String discId = WrittenDiscItem.getDiscId(this.recordStack);
        // Without an id or stored bytes nothing is sent and the cart is not tracked, so no notes
        // appear.
        if (discId == null || discId.isEmpty()) return;

        byte[] data = DiscFileStorage.load(((ServerLevel) this.level()).getServer(), discId);
        if (data.length == 0) return;

        int range = WrittenDiscItem.getRange(this.recordStack);
        int ref = WrittenDiscItem.getRefDistance(this.recordStack);
        boolean loop = WrittenDiscItem.getLoop(this.recordStack);
        int loopDelay = WrittenDiscItem.getLoopDelay(this.recordStack);
        // A fresh transfer id ties this header to the chunk packets sent below.
        UUID tid = UUID.randomUUID();
        // Example: 2.5 MiB of data gives a total of 3, sent as 1 MiB, 1 MiB and 0.5 MiB chunks
        // with indices 0 to 2.
        int total = (int) Math.ceil((double) data.length / CHUNK_SIZE);
        List<ServerPlayer> players = ((ServerLevel) this.level()).players();

        // The header goes out to all players before any chunk, so the chunk count is sent ahead of
        // the data.
        for (var p : players) {
            ServerPlayNetworking.send(p, new PlayCustomDiscPayload(tid, total, range, ref, loop, loopDelay, this.getId(), BlockPos.ZERO));
        }
        for (int i = 0; i < total; i++) {
            int s = i * CHUNK_SIZE;
            int e = Math.min(s + CHUNK_SIZE, data.length);
            byte[] c = new byte[e - s];
            System.arraycopy(data, s, c, 0, c.length);
            for (var p : players) {
                ServerPlayNetworking.send(p, new PlayCustomDiscChunkPayload(tid, i, c));
            }
        }

        CustomDiscTracker.markPlaying(this.getUUID());
    }

    void stop() {
        if (this.level() instanceof ServerLevel level) {
            for (var p : level.players()) {
                ServerPlayNetworking.send(p, new StopCustomDiscPayload(this.getId(), BlockPos.ZERO));
            }
        }
        CustomDiscTracker.markStopped(this.getUUID());
    }

    @Override
    public void remove(Entity.RemovalReason r) {
        // Removal on the server first drops the held disc at the cart. stop then runs for every
        // removal reason.
        if (!this.level().isClientSide() && !this.recordStack.isEmpty()) {
            this.spawnAtLocation((ServerLevel) this.level(), this.recordStack);
        }
        this.stop();
        super.remove(r);
    }

    @Override
    public void kill(ServerLevel level) {
        this.stop();
        super.kill(level);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput view) {
        super.addAdditionalSaveData(view);
        if (!this.recordStack.isEmpty()) {
            view.store("RecordItem", ItemStack.CODEC, this.recordStack);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput view) {
        super.readAdditionalSaveData(view);
        this.recordStack = view.read("RecordItem", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
