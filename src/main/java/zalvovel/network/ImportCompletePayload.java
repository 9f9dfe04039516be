/*
 * Client-to-server packet that finishes a disc import after the client's ChunkPayload slices for
 * the same transfer id. receive checks that the player holds a blank disc, assembles the buffered
 * slices, saves them under discId, and replaces the blank disc with a written disc built from the
 * metadata. It sends a red status message when assembly or saving fails and a green one on
 * success.
 */
package zalvovel.network;

import zalvovel.items.ModItems;
import zalvovel.items.specialitems.WrittenDiscItem;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * C2S: 包含所有 meta 数据以及最终的 transferId。
 */
public record ImportCompletePayload(UUID transferId,
                                     String songName, int range, int refDistance,
                                     String discId, boolean loop, int loopDelay) implements CustomPacketPayload {

    public static final Type<ImportCompletePayload> ID = new Type<>(Identifier.fromNamespaceAndPath("zalvovel", "import_complete"));

    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC = ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString);

    /**
     * Fields are written and read in one fixed order: id, name, range, ref, disc id, loop, delay.
     * Changing one side without the other breaks decoding.
     */
    public static final StreamCodec<ByteBuf, ImportCompletePayload> CODEC = new StreamCodec<>() {
        @Override
        public void encode(ByteBuf buf, ImportCompletePayload p) {
            UUID_CODEC.encode(buf, p.transferId);
            ByteBufCodecs.STRING_UTF8.encode(buf, p.songName);
            ByteBufCodecs.VAR_INT.encode(buf, p.range);
            ByteBufCodecs.VAR_INT.encode(buf, p.refDistance);
            ByteBufCodecs.STRING_UTF8.encode(buf, p.discId);
            ByteBufCodecs.BOOL.encode(buf, p.loop);
            ByteBufCodecs.VAR_INT.encode(buf, p.loopDelay);
        }

        @Override
        public ImportCompletePayload decode(ByteBuf buf) {
            UUID tid = UUID_CODEC.decode(buf);
            String name = ByteBufCodecs.STRING_UTF8.decode(buf);
            int range = ByteBufCodecs.VAR_INT.decode(buf);
            int ref = ByteBufCodecs.VAR_INT.decode(buf);
            String did = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean loop = ByteBufCodecs.BOOL.decode(buf);
            int ld = ByteBufCodecs.VAR_INT.decode(buf);
            return new ImportCompletePayload(tid, name, range, ref, did, loop, ld);
        }
    };

    @Override public Type<? extends CustomPacketPayload> type() { return ID; }

    public static void receive(ImportCompletePayload payload, ServerPlayNetworking.Context context) {
        // The main hand wins when both hands hold a blank disc; otherwise the off hand is chosen,
        // and the next check drops the packet if it holds none either.
        InteractionHand hand = context.player().getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.BLANK_DISC)
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        if (!context.player().getItemInHand(hand).is(ModItems.BLANK_DISC)) return;
        // A null result is shown to the player with the timeout message, and nothing is saved.
        byte[] data = TransferBuffer.assemble(payload.transferId());
        if (data == null) {
            context.player().sendSystemMessage(
                    Component.translatable("message.zalvovel.import.timeout")
                            .withStyle(ChatFormatting.RED), true);
            return;
        }
        // Saving comes before the item change, so any false from save leaves the blank disc in
        // hand. That includes an I/O error or an id that resolves outside the storage folder, and
        // all of them show the duplicate message.
        if (!DiscFileStorage.save(context.player().level().getServer(), payload.discId, data)) {
            context.player().sendSystemMessage(
                    Component.translatable("message.zalvovel.import.duplicate")
                            .withStyle(ChatFormatting.RED), true);
            return;
        }
        // The low 24 bits of the id's hash become RGB with full alpha; a hash of 0x12345678 gives
        // 0xFF345678.
        int color = 0xFF000000 | (payload.discId.hashCode() & 0x00FFFFFF);
        // Range is capped at 256 and the reference distance at the capped range: range 300 with
        // ref 400 gives r = 256 and ref = 256.
        int r = Math.min(payload.range, 256);
        int ref = Math.min(payload.refDistance, r);
        ItemStack written = WrittenDiscItem.create(
                ModItems.WRITTEN_DISC, payload.discId, payload.songName,
                color, r, ref, payload.loop, payload.loopDelay);
        // The whole blank-disc stack in the chosen hand is replaced by the single written disc.
        context.player().setItemInHand(hand, written);
        context.player().sendSystemMessage(
                Component.translatable("message.zalvovel.import.success")
                        .withStyle(ChatFormatting.GREEN), true);
    }
}
