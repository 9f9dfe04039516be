// Stand-in of Fabric Loader and the game's start: loads the mods on the class path and runs the game.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;

public final class Launcher {
    private static volatile boolean running = true;

    /**
     * Reads every fabric.mod.json on the class path, applies the mixin configs they name, calls the
     * main then the client entrypoints, and creates the client with its world in gameDir.
     */
    public static Minecraft start(Path gameDir) throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(r).getAsJsonObject());
            }
        }
        List<String> ids = new ArrayList<>(), mixins = new ArrayList<>();
        for (JsonObject mod : mods) {
            ids.add(mod.get("id").getAsString());
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(m -> mixins.add(m.getAsString()));
        }
        MixinAgent.addConfigurations(mixins);
        Language.load(ids);
        for (String cls : entrypoints(mods, "main")) ((ModInitializer) newInstance(cls)).onInitialize();
        for (String cls : entrypoints(mods, "client")) ((ClientModInitializer) newInstance(cls)).onInitializeClient();
        Minecraft client = new Minecraft(gameDir.resolve("saves/world"));
        System.out.println("[Launcher] Loaded mods " + ids + " with mixin configs " + mixins);
        return client;
    }

    private static List<String> entrypoints(List<JsonObject> mods, String kind) {
        List<String> classes = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            JsonArray list = points == null ? null : points.getAsJsonArray(kind);
            if (list != null) list.forEach(e -> classes.add(e.getAsString()));
        }
        return classes;
    }

    private static Object newInstance(String cls) throws ReflectiveOperationException { return Class.forName(cls).getConstructor().newInstance(); }

    /** Starts the game in the folder given (default "run") and ticks it 20 times a second until the process is stopped. */
    public static void main(String[] args) throws Exception {
        Minecraft client = start(Path.of(args.length > 0 ? args[0] : "run"));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> running = false));
        System.out.println("[Launcher] World running in " + client.getSingleplayerServer().getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT) + "; stop with Ctrl+C");
        for (long next = System.nanoTime(); running; next += 50_000_000L) {
            client.runTick();
            long wait = next + 50_000_000L - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
