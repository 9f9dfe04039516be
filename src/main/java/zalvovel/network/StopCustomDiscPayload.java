/*
 * Server-to-client packet that tells clients to stop a disc playback. ModNetwork.stopDisc
 * addresses it by entity id, or by block position when that id is negative. Both fields are always
 * encoded, the entity id as a VarInt and then the position.
 */
package zalvovel.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record StopCustomDiscPayload(int entityId, BlockPos blockPos) implements CustomPacketPayload {
    public static final Type<StopCustomDiscPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("zalvovel", "stop_zalvovel"));

    public static final StreamCodec<ByteBuf, StopCustomDiscPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, StopCustomDiscPayload::entityId,
            BlockPos.STREAM_CODEC, StopCustomDiscPayload::blockPos,
            StopCustomDiscPayload::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
