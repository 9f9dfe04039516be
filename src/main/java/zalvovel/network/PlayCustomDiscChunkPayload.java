/*
 * Server-to-client packet carrying one slice of disc audio for the playback announced by the
 * PlayCustomDiscPayload with the same transfer id. Unlike ChunkPayload it has no total, because
 * the header already carries it. The codec writes the id as text, the index as a VarInt and the
 * bytes as a length-prefixed array.
 */
package zalvovel.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayCustomDiscChunkPayload(UUID transferId, int index, byte[] data) implements CustomPacketPayload {
    public static final Type<PlayCustomDiscChunkPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("zalvovel", "play_disc_chunk"));

    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC =
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString);

    public static final StreamCodec<ByteBuf, PlayCustomDiscChunkPayload> CODEC = StreamCodec.composite(
            UUID_CODEC, PlayCustomDiscChunkPayload::transferId,
            ByteBufCodecs.VAR_INT, PlayCustomDiscChunkPayload::index,
            ByteBufCodecs.BYTE_ARRAY, PlayCustomDiscChunkPayload::data,
            PlayCustomDiscChunkPayload::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
