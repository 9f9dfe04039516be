// Stand-in of Minecraft: the client, joined to its integrated server, and the game's tick.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final SoundEngine soundEngine = new SoundEngine();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final MinecraftServer server;
    private final ClientPacketListener connection = new ClientPacketListener();
    private final ServerPlayer serverPlayer;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    /** The window's size in GUI pixels. */
    public int width = 427, height = 240;

    /** Opens the sound engine, creates the world in worldDir and joins it with one player. */
    public Minecraft(Path worldDir) {
        instance = this;
        soundEngine.open();
        server = new MinecraftServer(worldDir);
        serverPlayer = new ServerPlayer(server.overworld(), connection);
        server.overworld().addFreshEntity(serverPlayer);
        level = new ClientLevel(server.overworld());
        player = new LocalPlayer(level);
    }

    public static Minecraft getInstance() { return instance; }

    public MinecraftServer getSingleplayerServer() { return server; }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public ClientPacketListener getConnection() { return connection; }

    public void execute(Runnable task) { tasks.add(task); }

    public void setScreen(Screen screen) { this.screen = screen; if (screen != null) screen.init(this, width, height); }

    /** Puts the player, on both sides, at a place. */
    public void teleport(double x, double y, double z) { player.setPos(x, y, z); serverPlayer.setPos(x, y, z); }

    /** One game tick: the server's tick and its inventory sync, then the client's tick and queued tasks. */
    public void runTick() {
        server.tickServer();
        for (InteractionHand hand : InteractionHand.values()) player.setItemInHand(hand, serverPlayer.getItemInHand(hand).copy());
        connection.handleClientbound(this);
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Leaves the server; the stand-in joins again at once, so the world goes on. */
    public void disconnect() { connection.disconnect(); ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this); }
}
