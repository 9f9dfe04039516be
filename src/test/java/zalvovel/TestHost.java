package zalvovel;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;

import org.lwjgl.openal.AL10;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import zalvovel.client.audio.CustomDiscPlayer;
import zalvovel.items.ModItems;
import zalvovel.items.specialitems.WrittenDiscItem;
import zalvovel.network.DiscFileStorage;

/**
 * Starts the mod once per test run through the stand-in host's launcher, as the game does, and
 * drives it.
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

    /** Puts the stack in the player's main hand, then lets a tick sync it to the client. */
    public static void hold(ItemStack stack) {
        client().getServerPlayer().setItemInHand(InteractionHand.MAIN_HAND, stack);
        tick(1);
    }

    /** A written disc whose audio is stored on the server under id. */
    public static ItemStack disc(String id, byte[] audio, int range, int ref, boolean loop, int delay) {
        DiscFileStorage.save(client().getSingleplayerServer(), id, audio);
        return WrittenDiscItem.create(ModItems.WRITTEN_DISC, id, id, 0xFF00FF00, range, ref, loop, delay);
    }

    /** The client's playing tracks, "blockPlayers" or "entityPlayers". */
    @SuppressWarnings("unchecked")
    public static Map<Object, Object> playing(String map) throws ReflectiveOperationException {
        Field f = CustomDiscPlayer.class.getDeclaredField(map);
        f.setAccessible(true);
        return (Map<Object, Object>) f.get(null);
    }

    /** A field of a track. */
    public static Object field(Object track, String name) throws ReflectiveOperationException {
        Field f = track.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(track);
    }

    /** An OpenAL property of a track's source. */
    public static float source(Object track, int property) throws ReflectiveOperationException {
        int source = (int) field(track, "source");
        return property == AL10.AL_GAIN ? AL10.alGetSourcef(source, property) : AL10.alGetSourcei(source, property);
    }

    /** A 16-bit PCM WAV file of a tone at 8000 Hz. */
    public static byte[] wav(int channels, int frames) {
        int size = frames * channels * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt(8000).putInt(16000 * channels).putShort((short) (2 * channels)).putShort((short) 16).put("data".getBytes()).putInt(size);
        for (int i = 0; i < frames * channels; i++) b.putShort((short) (Math.sin(i * 0.2) * 8000));
        return b.array();
    }
}
