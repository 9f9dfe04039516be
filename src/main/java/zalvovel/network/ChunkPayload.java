/*
 * Client-to-server packet carrying one slice of an uploaded file: the transfer id, the slice index
 * and the total slice count. The codec writes the UUID in string form, the two ints as VarInts and
 * the bytes as a length-prefixed array. On arrival, receive passes all four values to
 * TransferBuffer, which ImportCompletePayload.receive later assembles by the same transfer id.
 */
package zalvovel.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ChunkPayload(UUID transferId, int index, int total, byte[] data) implements CustomPacketPayload {
    public static final Type<ChunkPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("zalvovel", "disc_chunk"));

    /**
     * The UUID travels as its text form and is decoded with UUID.fromString, which throws on a
     * malformed string.
     */
    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC =
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString);

    public static final StreamCodec<ByteBuf, ChunkPayload> CODEC = StreamCodec.composite(
            UUID_CODEC, ChunkPayload::transferId,
            ByteBufCodecs.VAR_INT, ChunkPayload::index,
            ByteBufCodecs.VAR_INT, ChunkPayload::total,
            ByteBufCodecs.BYTE_ARRAY, ChunkPayload::data,
            ChunkPayload::new
    );

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }

    public static void receive(ChunkPayload payload, ServerPlayNetworking.Context context) {
        TransferBuffer.accept(payload.transferId(), payload.index(), payload.total(), payload.data());
    }
}
