/*
 * Tests custom disc playback across the server jukebox, the client's track player and the audio
 * decoder. The in-world tests place jukeboxes at distinct x positions in the shared overworld and
 * read the client's static track maps, OpenAL source properties and the particles the server sent.
 * The rest call the decoder, chunk collector, payload codec, signal rule and note tracker
 * directly.
 */
package zalvovel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ComparatorBlock;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import zalvovel.client.audio.AudioConverter;
import zalvovel.client.audio.CustomDiscPlayer;
import zalvovel.entity.CustomDiscTracker;
import zalvovel.items.ModItems;
import zalvovel.items.specialitems.WrittenDiscItem;
import zalvovel.network.PlayCustomDiscPayload;

class JukeboxTest {
    private final Minecraft mc = TestHost.client();
    private final ServerLevel level = mc.getSingleplayerServer().overworld();

    private BlockPos jukebox(int x, ItemStack disc) {
        BlockPos pos = new BlockPos(x, 64, 0);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, Blocks.JUKEBOX.defaultBlockState(), 3);
        TestHost.hold(disc);
        // The tick lets the server insert the disc and the client start its track.
        mc.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, pos));
        TestHost.tick(1);
        return pos;
    }

    private long notesAbove(BlockPos pos) {
        // Counts sent particles near the block's x centre and 1.2 to 1.5 above its base; z is
        // ignored because each test uses its own x.
        return level.sentParticles.stream().filter(p -> Math.abs(p.x() - pos.getX() - 0.5) <= 0.2 && p.y() >= pos.getY() + 1.2 && p.y() <= pos.getY() + 1.5).count();
    }

    private static void waitWhile(java.util.function.BooleanSupplier playing) throws InterruptedException {
        // Polls at most 60 times, 50 ms and one tick apart, so about three seconds, and stops
        // early once the condition turns false.
        for (int i = 0; i < 60 && playing.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestHost.tick(1);
        }
    }

    @Test
    void writtenDiscInJukeboxPlaysToItsEnd() throws Exception {
        // 2000 frames at 8000 Hz last a quarter second, and this disc does not loop.
        BlockPos pos = jukebox(100, TestHost.disc("end", TestHost.wav(1, 2000), 64, 16, false, 0));
        assertTrue(level.getBlockState(pos).getValue(JukeboxBlock.HAS_RECORD));
        assertTrue(mc.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        Map<Object, Object> tracks = TestHost.playing("blockPlayers");
        assertTrue(tracks.containsKey(pos));
        // A finished non-looping track removes itself from the map.
        waitWhile(() -> tracks.containsKey(pos));
        assertFalse(tracks.containsKey(pos));
    }

    @Test
    void ejectStopsAudioAndNotesAndUpdatesComparator() throws Exception {
        ItemStack disc = TestHost.disc("eject", TestHost.wav(1, 8000), 64, 16, true, 0);
        int signal = WrittenDiscItem.getRedstonePower(disc);
        // The comparator sits one block south of the jukebox, where it reads the jukebox's signal.
        level.setBlock(new BlockPos(110, 64, 1), Blocks.COMPARATOR.defaultBlockState(), 3);
        BlockPos pos = jukebox(110, disc);
        assertEquals(signal, level.getBlockState(pos.relative(Direction.SOUTH)).getValue(ComparatorBlock.POWER));
        TestHost.tick(41);
        assertTrue(notesAbove(pos) > 0);
        TestHost.hold(ItemStack.EMPTY);
        // Using an empty hand on the jukebox ejects the disc.
        mc.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, pos));
        TestHost.tick(1);
        assertFalse(TestHost.playing("blockPlayers").containsKey(pos));
        // Both the comparator and the analog output fall to 0, and the disc drops as an item.
        assertEquals(0, level.getBlockState(pos.relative(Direction.SOUTH)).getValue(ComparatorBlock.POWER));
        assertEquals(0, level.getBlockState(pos).getAnalogOutputSignal(level, pos, Direction.SOUTH));
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(ModItems.WRITTEN_DISC)));
        // No note is sent in the 50 ticks after the eject.
        long notes = notesAbove(pos);
        TestHost.tick(50);
        assertEquals(notes, notesAbove(pos));
    }

    @Test
    void leavingStopsAllAudio() throws Exception {
        jukebox(120, TestHost.disc("leave", TestHost.wav(1, 8000), 64, 16, true, 0));
        assertFalse(TestHost.playing("blockPlayers").isEmpty());
        // Disconnecting empties the map without any tick.
        mc.disconnect();
        assertTrue(TestHost.playing("blockPlayers").isEmpty());
    }

    @Test
    void decoderReadsWavMp3OggAndRefusesTheRest() throws Exception {
        // Builds a stereo 16-bit WAV of 62 bytes. It has an 18-byte fmt chunk with two extra
        // bytes, then a LIST chunk of 3 bytes plus the pad byte RIFF adds to odd sizes. Decode
        // must skip both to reach the single 4-byte data frame.
        ByteBuffer wav = ByteBuffer.allocate(62).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(54).put("WAVEfmt ".getBytes()).putInt(18).putShort((short) 1).putShort((short) 2).putInt(8000).putInt(32000);
        wav.putShort((short) 4).putShort((short) 16).putShort((short) 0).put("LIST".getBytes()).putInt(3).put(new byte[4]).put("data".getBytes()).putInt(4).putInt(7);
        AudioConverter.DecodedAudio pcm = AudioConverter.decode(wav.array());
        assertEquals(2, pcm.channels());
        assertEquals(4, pcm.pcm().length);
        // The file is 44 header bytes plus 8000 data bytes, cut to 2044; decode returns the 2000
        // data bytes present, not the declared 8000.
        byte[] cut = Arrays.copyOf(TestHost.wav(1, 4000), 2044);
        assertArrayEquals(Arrays.copyOfRange(cut, 44, 2044), AudioConverter.decode(cut).pcm(), "a cut data chunk is clamped");
        // Offset 34 is bits per sample: at 8 bits the 4 bytes are four samples, which become 8
        // bytes once widened.
        wav.putShort(34, (short) 8);
        assertEquals(8, AudioConverter.decode(wav.array()).pcm().length, "8-bit samples widen to 16 bits");
        // Offset 20 is the format tag, and 3 is not integer PCM.
        wav.putShort(20, (short) 3);
        assertNull(AudioConverter.decode(wav.array()), "not PCM");
        // Decode gets only the bytes, so it tells MP3 and Ogg apart by their content.
        for (String name : new String[] {"tone.mp3", "tone.ogg"}) {
            try (InputStream in = getClass().getResourceAsStream("/" + name)) {
                AudioConverter.DecodedAudio a = AudioConverter.decode(in.readAllBytes());
                assertEquals(22050, a.sampleRate(), name);
                assertTrue(a.pcm().length > 4000, name);
            }
        }
        assertNull(AudioConverter.decode("plain text".getBytes()));
    }

    @Test
    void chunksAreCollectedInAnyOrderOnceEach() throws Exception {
        byte[] audio = TestHost.wav(1, 8000);
        // a holds the 44-byte header and the first samples; b holds the rest.
        byte[] a = Arrays.copyOf(audio, 100), b = Arrays.copyOfRange(audio, 100, audio.length);
        Map<Object, Object> tracks = TestHost.playing("blockPlayers");
        BlockPos early = new BlockPos(130, 0, 0), late = new BlockPos(131, 0, 0), junk = new BlockPos(132, 0, 0);
        UUID first = UUID.randomUUID(), second = UUID.randomUUID(), third = UUID.randomUUID();
        // Chunks that arrive before prepare are kept, and prepare starts the track once all of
        // them are there.
        CustomDiscPlayer.feedChunk(first, 1, b);
        CustomDiscPlayer.feedChunk(first, 0, a);
        CustomDiscPlayer.prepare(first, 2, 64, 16, false, 0, -1, early);
        assertTrue(tracks.containsKey(early), "chunks before their header");
        CustomDiscPlayer.prepare(second, 2, 64, 16, false, 0, -1, late);
        // The repeat of chunk 0 is ignored: had b replaced a, the data would lack its header and
        // chunk 1 would not start the track. Index 2 is outside a count of 2.
        CustomDiscPlayer.feedChunk(second, 0, a);
        CustomDiscPlayer.feedChunk(second, 0, b);
        CustomDiscPlayer.feedChunk(second, 2, b);
        assertFalse(tracks.containsKey(late), "repeated and out-of-range chunks");
        CustomDiscPlayer.feedChunk(second, 1, b);
        assertTrue(tracks.containsKey(late));
        CustomDiscPlayer.prepare(third, 1, 64, 16, false, 0, -1, junk);
        CustomDiscPlayer.feedChunk(third, 0, "junk".getBytes());
        assertFalse(tracks.containsKey(junk), "undecodable data is dropped");
        // Tracks live in static maps, so they are cleared for later tests.
        CustomDiscPlayer.stopAll();
    }

    @Test
    void gainFadesWithDistanceAndWater() throws Exception {
        // Ten seconds of looping mono audio with range 32 and reference 8.
        BlockPos pos = jukebox(140, TestHost.disc("fade", TestHost.wav(1, 80000), 32, 8, true, 0));
        Object track = TestHost.playing("blockPlayers").get(pos);
        assertTrue(TestHost.source(track, AL10.AL_GAIN) <= 0.3f, "no louder than the rule before its first tick");
        // The gains fit a full 0.3 up to the reference and a linear fall to 0 at the range. At 20
        // the factor is (32-20)/(32-8) = 0.5, giving 0.15, and 40 is past the range.
        float[] expected = {0.3f, 0.15f, 0f};
        int[] distance = {4, 20, 40};
        for (int i = 0; i < 3; i++) {
            mc.teleport(140.5, 65, 0.5 + distance[i]);
            TestHost.tick(1);
            assertEquals(expected[i], TestHost.source(track, AL10.AL_GAIN), 1e-4, "at " + distance[i]);
        }
        mc.teleport(140.5, 65, 20.5);
        // Under water the distance factor 0.5 becomes 0.25, and 0.3 x 0.25 = 0.075.
        level.setBlock(new BlockPos(140, 66, 20), Blocks.WATER.defaultBlockState(), 3);
        TestHost.tick(1);
        assertEquals(0.075f, TestHost.source(track, AL10.AL_GAIN), 1e-4, "squared under water");
        assertTrue((boolean) TestHost.field(track, "underwater") && (int) TestHost.field(track, "lowpassFilter") != 0, "low-pass under water");
        level.setBlock(new BlockPos(140, 66, 20), Blocks.AIR.defaultBlockState(), 3);
        // A stereo disc heard from the same 20-block offset.
        Object stereo = TestHost.playing("blockPlayers").get(jukebox(141, TestHost.disc("stereo", TestHost.wav(2, 80000), 32, 8, true, 0)));
        mc.teleport(141.5, 65, 20.5);
        TestHost.tick(1);
        assertEquals(0.3f, TestHost.source(stereo, AL10.AL_GAIN), 1e-4, "stereo does not fade");
        CustomDiscPlayer.stopAll();
        // Moves back to the origin so later tests start from there.
        mc.teleport(0, 0, 0);
    }

    @Test
    void loopingDiscRestartsAfterItsDelay() throws Exception {
        // 800 frames last a tenth of a second, with a loop delay of 1.
        Object track = TestHost.playing("blockPlayers").get(jukebox(150, TestHost.disc("loop", TestHost.wav(1, 800), 64, 16, true, 1)));
        while (TestHost.source(track, AL10.AL_SOURCE_STATE) != AL10.AL_STOPPED) Thread.sleep(10);
        // After the source stops it stays stopped through 20 ticks and plays again on the 21st.
        TestHost.tick(20);
        assertEquals(AL10.AL_STOPPED, TestHost.source(track, AL10.AL_SOURCE_STATE));
        TestHost.tick(1);
        assertEquals(AL10.AL_PLAYING, TestHost.source(track, AL10.AL_SOURCE_STATE));
        CustomDiscPlayer.stopAll();
    }

    @Test
    void packedRangeAndReferenceSurviveTheCodec() {
        // Fields outside a byte's range and a negative coordinate must survive encode and decode;
        // the check relies on the payload's equals.
        PlayCustomDiscPayload sent = new PlayCustomDiscPayload(UUID.randomUUID(), 3, 256, 128, true, 60, -1, new BlockPos(-5, 70, 9));
        ByteBuf buf = Unpooled.buffer();
        PlayCustomDiscPayload.CODEC.encode(buf, sent);
        assertEquals(sent, PlayCustomDiscPayload.CODEC.decode(buf));
    }

    @Test
    void signalIsStoredValueModSixteenOrFromTheId() {
        ItemStack stack = new ItemStack(ModItems.WRITTEN_DISC);
        assertEquals(0, WrittenDiscItem.getRedstonePower(stack));
        CompoundTag tag = new CompoundTag();
        tag.putString("discId", "abc");
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // With only an id, the signal is the id's hash floor-modulo 16, so even a negative hash
        // gives 0 to 15.
        assertEquals(Math.floorMod("abc".hashCode(), 16), WrittenDiscItem.getRedstonePower(stack));
        // A stored value takes precedence over the id and is also reduced floor-modulo 16: 20
        // gives 4 and -1 gives 15.
        for (int[] c : new int[][] {{20, 4}, {-1, 15}}) {
            tag.putInt("redstone", c[0]);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            assertEquals(c[1], WrittenDiscItem.getRedstonePower(stack));
        }
    }

    @Test
    void trackerStopsVanillaSongsAndNonLoopingDiscs() {
        ItemStack vanilla = new ItemStack(ModItems.BLANK_DISC);
        vanilla.set(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(new Holder<>(new JukeboxSong(1.0f, 3))));
        ItemStack[] stacks = {vanilla, TestHost.disc("once", new byte[1], 64, 16, false, 0), TestHost.disc("always", new byte[1], 64, 16, true, 0)};
        // These are the ticks by which each entry must have stopped: 40 for the vanilla song, 6000
        // for the non-looping disc, and never for the looping one, whose loop the 6100 cap ends.
        int[] lasts = {40, 6000, Integer.MAX_VALUE};
        for (int i = 0; i < 3; i++) {
            BlockPos pos = new BlockPos(160 + i, 0, 0);
            CustomDiscTracker.markPlaying(level, pos, stacks[i]);
            for (int t = 0; t < Math.min(lasts[i], 6100); t++) CustomDiscTracker.tick(level);
            long notes = notesAbove(pos);
            for (int t = 0; t < 100; t++) CustomDiscTracker.tick(level);
            // Stopped entries send no note in 100 more ticks, while the looping disc must send
            // more.
            assertEquals(lasts[i] < 6100, notes == notesAbove(pos), "entry " + i);
            CustomDiscTracker.markStopped(pos);
        }
    }
}
