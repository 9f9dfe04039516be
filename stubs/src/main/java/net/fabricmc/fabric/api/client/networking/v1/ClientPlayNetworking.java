// Stand-in of Fabric API: the client's payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /**
     * Any type is accepted here; Fabric API throws when the payload type has no codec registered
     * in PayloadTypeRegistry.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(CustomPacketPayload payload) { Minecraft.getInstance().getConnection().sendToServer(payload); }

    @SuppressWarnings("unchecked")
    public static PlayPayloadHandler<CustomPacketPayload> getReceiver(Identifier id) { return (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id); }

    public interface Context {
        Minecraft client();

        LocalPlayer player();
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
