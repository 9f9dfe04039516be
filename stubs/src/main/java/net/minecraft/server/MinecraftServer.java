// Stand-in of Minecraft: the integrated server with its world folder and one level.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()); }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public ServerLevel overworld() { return overworld; }

    /** One server tick: the start event, what the players sent, then the end event. */
    public void tickServer() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (ServerPlayer player : List.copyOf(overworld.players())) player.connection.handleServerbound(this, player);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
