/*
 * Stores and reads disc audio as files named id plus .dat in a zalvovel/discs folder under the
 * world root. save writes only new files and returns false on any refusal or I/O error. load
 * returns an empty array instead of throwing, and JukeboxCustomDiscMixin treats that as no data.
 */
package zalvovel.network;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class DiscFileStorage {

    private static Path getDir(MinecraftServer server) {
        Path dir = server.getWorldPath(LevelResource.ROOT).resolve("zalvovel/discs");
        // A failure to create the folder is ignored; the later write or read then fails and shows
        // up as false or an empty array.
        try { Files.createDirectories(dir); } catch (IOException ignored) {}
        return dir;
    }

    public static boolean save(MinecraftServer server, String id, byte[] data) {
        try {
            Path dir = getDir(server);
            Path file = dir.resolve(id + ".dat");
            // 拒绝指向存储目录之外的 id
            if (!file.normalize().startsWith(dir.normalize())) return false;
            // An existing file is never overwritten; ImportCompletePayload reports this false as a
            // duplicate.
            if (Files.exists(file)) return false;
            Files.write(file, data);
            return true;
        } catch (IOException e) { return false; }
    }

    public static byte[] load(MinecraftServer server, String id) {
        try {
            Path dir = getDir(server);
            Path file = dir.resolve(id + ".dat");
            // 拒绝指向存储目录之外的 id
            if (!file.normalize().startsWith(dir.normalize())) return new byte[0];
            return Files.readAllBytes(file);
        } catch (IOException e) { return new byte[0]; }
    }
}
