// Stand-in of Minecraft: the loopback connection between the client and the integrated server.
package net.minecraft.client.multiplayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Deque<ByteBuf> toServer = new ArrayDeque<>();
    private final Deque<ByteBuf> toClient = new ArrayDeque<>();
    /** The system messages that reached the client's player. */
    public final List<Component> messages = new ArrayList<>();
    public void sendToServer(CustomPacketPayload payload) {
        ByteBuf buf = PayloadTypeRegistry.serverboundPlay().encode(payload);
        toServer.add(buf);
    }

    public void sendToClient(CustomPacketPayload payload) {
        ByteBuf buf = PayloadTypeRegistry.clientboundPlay().encode(payload);
        toClient.add(buf);
    }

    /** Runs on the server tick: decodes what the client sent and hands it to the server's receivers. */
    public void handleServerbound(MinecraftServer server, ServerPlayer player) {
        for (ByteBuf buf; (buf = toServer.poll()) != null; ) {
            CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(buf);
            var receiver = ServerPlayNetworking.getReceiver(payload.type().id());
            if (receiver != null) receiver.receive(payload, new ServerPlayNetworking.Context() {
                public ServerPlayer player() { return player; }
                public MinecraftServer server() { return server; }
            });
        }
    }

    /** Runs on the client tick: decodes what the server sent and hands it to the client's receivers. */
    public void handleClientbound(Minecraft client) {
        for (ByteBuf buf; (buf = toClient.poll()) != null; ) {
            CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(buf);
            var receiver = ClientPlayNetworking.getReceiver(payload.type().id());
            if (receiver != null) receiver.receive(payload, new ClientPlayNetworking.Context() {
                public Minecraft client() { return client; }
                public LocalPlayer player() { return client.player; }
            });
        }
    }

    /** Drops what is still on the way. */
    public void disconnect() { toServer.clear(); toClient.clear(); }
}
