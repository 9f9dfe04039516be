/*
 * Wires up the mod's packets. register declares the two client-to-server types and the three
 * server-to-client types with their codecs, binds the server handlers, and clears expired upload
 * buffers at the start of every server tick. registerClient binds the playback handlers, and each
 * one hands its work to ctx.client().execute so CustomDiscPlayer runs on the client main thread
 * rather than the network thread.
 */
package zalvovel.network;

import zalvovel.client.audio.CustomDiscPlayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class ModNetwork {

    public static void register() {
        // 注册 C2S 包类型
        PayloadTypeRegistry.serverboundPlay().register(ChunkPayload.ID, ChunkPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ImportCompletePayload.ID, ImportCompletePayload.CODEC);

        // 注册 S2C 包类型
        PayloadTypeRegistry.clientboundPlay().register(PlayCustomDiscPayload.ID, PlayCustomDiscPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(PlayCustomDiscChunkPayload.ID, PlayCustomDiscChunkPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(StopCustomDiscPayload.ID, StopCustomDiscPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ChunkPayload.ID,
                (payload, context) -> ChunkPayload.receive(payload, context));

        ServerPlayNetworking.registerGlobalReceiver(ImportCompletePayload.ID,
                (payload, context) -> ImportCompletePayload.receive(payload, context));

        // Expiry is checked once per server tick, before that tick's other work.
        ServerTickEvents.START_SERVER_TICK.register(server -> TransferBuffer.cleanExpired());
    }

    public static void registerClient() {
        // The header is handled first and prepares the playback; chunks with the same transferId
        // are fed afterwards, since the server sends them in that order.
        ClientPlayNetworking.registerGlobalReceiver(PlayCustomDiscPayload.ID,
                (payload, ctx) -> ctx.client().execute(() ->
                        CustomDiscPlayer.prepare(
                                payload.transferId(), payload.totalChunks(),
                                payload.range(), payload.refDistance(),
                                payload.loop(), payload.loopDelay(),
                                payload.entityId(), payload.blockPos())));

        ClientPlayNetworking.registerGlobalReceiver(PlayCustomDiscChunkPayload.ID,
                (payload, ctx) -> ctx.client().execute(() ->
                        CustomDiscPlayer.feedChunk(
                                payload.transferId(), payload.index(), payload.data())));

        ClientPlayNetworking.registerGlobalReceiver(StopCustomDiscPayload.ID,
                (payload, ctx) -> ctx.client().execute(() -> stopDisc(payload)));
    }

    private static void stopDisc(StopCustomDiscPayload payload) {
        // A non-negative entity id stops sound tied to that entity. JukeboxCustomDiscMixin always
        // sends -1, so jukebox stops go to stopBlock by position.
        if (payload.entityId() >= 0) {
            CustomDiscPlayer.stopEntity(payload.entityId());
        } else {
            CustomDiscPlayer.stopBlock(payload.blockPos());
        }
    }
}
