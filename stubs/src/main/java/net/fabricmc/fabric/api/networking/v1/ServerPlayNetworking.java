// Stand-in of Fabric API: the server's payload receivers and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /**
     * Any type is accepted here; Fabric API throws when the payload type has no codec registered
     * in PayloadTypeRegistry.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) { player.connection.sendToClient(payload); }

    @SuppressWarnings("unchecked")
    public static PlayPayloadHandler<CustomPacketPayload> getReceiver(Identifier id) { return (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id); }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
