// Stand-in of Minecraft: the server's player, joined to the client by a loopback connection.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ClientPacketListener connection;

    public ServerPlayer(ServerLevel level, ClientPacketListener connection) { super(level); this.connection = connection; }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendSystemMessage(Component message, boolean overlay) { connection.messages.add(message); }
}
