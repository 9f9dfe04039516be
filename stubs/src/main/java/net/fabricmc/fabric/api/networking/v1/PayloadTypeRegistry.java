// Stand-in of Fabric API: the codecs of the payload types, one registry each way.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
    private final Map<Identifier, StreamCodec<? super ByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND; }

    public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND; }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + type.id());
    }

    public boolean has(Identifier id) { return codecs.containsKey(id); }

    /** Writes the payload's type id, then the payload with its registered codec. */
    @SuppressWarnings("unchecked")
    public ByteBuf encode(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        var codec = (StreamCodec<ByteBuf, CustomPacketPayload>) codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + id);
        ByteBuf buf = Unpooled.buffer();
        // The type id is written as a UTF-8 string ahead of the payload body. This framing is the
        // stub's own; Fabric API leaves payload framing to Minecraft's packet codecs.
        ByteBufCodecs.STRING_UTF8.encode(buf, id.toString());
        codec.encode(buf, payload);
        return buf;
    }

    public CustomPacketPayload decode(ByteBuf buf) {
        Identifier id = Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
        var codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + id);
        return codec.decode(buf);
    }
}
