/*
 * Server-to-client header that starts a disc playback. It carries the transfer id, the number of
 * chunks to expect, range and reference distance, loop settings, and the source as an entity id or
 * a block position. The hand-written codec packs range and reference distance into one VarInt and
 * splits them again on decode; the other fields go in declaration order.
 */
package zalvovel.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayCustomDiscPayload(
        UUID transferId, int totalChunks,
        int range, int refDistance, boolean loop, int loopDelay,
        int entityId, BlockPos blockPos) implements CustomPacketPayload {

    public static final Type<PlayCustomDiscPayload> ID = new Type<>(Identifier.fromNamespaceAndPath("zalvovel", "play_zalvovel"));

    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC = ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString);

    // 把 range 和 ref 打包进一个 VarInt，ref 占低 8 位
    private static int pack(int range, int ref) {
        // Range 64 with ref 16 gives (64<<8)|16 = 16400, and decoding gives 16400>>>8 = 64 and
        // 16400&0xff = 16. Ref comes back unchanged only within 0..255.
        return (range << 8) | (ref & 0xff);
    }

    public static final StreamCodec<ByteBuf, PlayCustomDiscPayload> CODEC = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, PlayCustomDiscPayload p) {
            UUID_CODEC.encode(buf, p.transferId);
            ByteBufCodecs.VAR_INT.encode(buf, p.totalChunks);
            ByteBufCodecs.VAR_INT.encode(buf, pack(p.range, p.refDistance));
            ByteBufCodecs.BOOL.encode(buf, p.loop);
            ByteBufCodecs.VAR_INT.encode(buf, p.loopDelay);
            ByteBufCodecs.VAR_INT.encode(buf, p.entityId);
            BlockPos.STREAM_CODEC.encode(buf, p.blockPos);
        }

        @Override
        public PlayCustomDiscPayload decode(ByteBuf buf) {
            UUID tid = UUID_CODEC.decode(buf);
            int total = ByteBufCodecs.VAR_INT.decode(buf);
            int pr = ByteBufCodecs.VAR_INT.decode(buf);
            // An unsigned shift reads the range bits without sign extension.
            int range = pr >>> 8;
            int ref = pr & 0xff;
            boolean loop = ByteBufCodecs.BOOL.decode(buf);
            int ld = ByteBufCodecs.VAR_INT.decode(buf);
            int eid = ByteBufCodecs.VAR_INT.decode(buf);
            BlockPos bp = BlockPos.STREAM_CODEC.decode(buf);
            return new PlayCustomDiscPayload(tid, total, range, ref, loop, ld, eid, bp);
        }
    };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
