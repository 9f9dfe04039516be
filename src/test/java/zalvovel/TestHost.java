package zalvovel;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.Minecraft;

/**
 * Starts the mod once per test run through the stand-in host's launcher, as the game does, and
 * ticks it.
 */
public final class TestHost {
    private static Minecraft client;

    public static synchronized Minecraft client() {
        if (client == null) {
            try {
                client = Launcher.start(Files.createTempDirectory("zalvovel-game"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return client;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client().runTick();
    }

    public static Path worldDir() {
        return client().getSingleplayerServer().getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT);
    }
}
