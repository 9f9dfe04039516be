/*
 * Plays discs on the client through OpenAL. Audio arrives as numbered chunks announced by prepare;
 * once every chunk is present it is joined, decoded and turned into an OpenAL buffer and source,
 * tracked either by entity id or by block position. Each key holds at most one track, since play
 * stops the previous one first. tick drops tracks whose entity is gone or that ended without
 * looping, restarts looping ones after their delay, and sets gain, position and the underwater
 * filter from the local player. stopAll releases every source, buffer and filter.
 */
package zalvovel.client.audio;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EXTEfx;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义音乐唱片播放器：用 OpenAL 低级 API 直接播放 WAV/MP3/OGG。
 *
 * 音量/按需停止由每客户端 tick 驱动，以玩家坐标为听者。
 */
public class CustomDiscPlayer {
    private static final Logger LOGGER = LoggerFactory.getLogger("zalvovel");

    /**
     * Tracks are keyed by entity id here when entityId >= 0, otherwise by block position in
     * blockPlayers.
     */
    private static final Map<Integer, ActiveTrack> entityPlayers = new HashMap<>();
    private static final Map<BlockPos, ActiveTrack> blockPlayers = new HashMap<>();

    // EFX 是否可用（null = 尚未检测）
    private static Boolean efxOk;

    // 分块缓冲（音频分块到达）
    private static class PendingTransfer {
        /**
         * There is one slot per expected chunk; null marks a chunk not yet received.
         */
        final byte[][] chunks;
        int received;
        int range;
        int refDistance;
        boolean loop;
        int loopDelay;
        int entityId;
        BlockPos blockPos;
        PendingTransfer(int total, int range, int ref, boolean loop, int loopDelay, int entityId, BlockPos blockPos) {
            this.chunks = new byte[total][];
            this.range = range; this.refDistance = ref; this.loop = loop; this.loopDelay = loopDelay; this.entityId = entityId; this.blockPos = blockPos;
        }
    }

    private static class ActiveTrack {
        int source;
        int buffer;
        int range;
        int refDistance;
        boolean mono;
        boolean loop;
        boolean underwater;
        int lowpassFilter;    // 0 = 无
        int entityId;         // -1 = 方块唱片机
        BlockPos blockPos;          // 方块唱片机位置
        int loopDelay;        // 循环间隔（秒）
        /**
         * Counts down from loopDelay*20 at 20 ticks per second while a looping source sits
         * stopped; for example, loopDelay 3 waits 60 ticks before restarting.
         */
        int delayTicks;       // 循环延迟倒计时（ticks）
        double expectedSecs;  // 预期播放时长（秒）
        long startMs;         // 开始播放时间戳

        ActiveTrack(int source, int buffer, int range, int refDistance, boolean mono, boolean loop, int loopDelay, int entityId, BlockPos blockPos) {
            this.source = source; this.buffer = buffer; this.range = range; this.refDistance = refDistance;
            this.mono = mono; this.loop = loop; this.loopDelay = loopDelay; this.delayTicks = loopDelay * 20; this.entityId = entityId; this.blockPos = blockPos;
        }
    }

    private static final Map<UUID, PendingTransfer> pending = new HashMap<>();
    /**
     * Holds chunks that arrive before prepare for their id, kept in arrival order until prepare
     * replays them.
     */
    private static final Map<UUID, List<EarlyChunk>> early = new HashMap<>();

    private record EarlyChunk(int index, byte[] data) {}

    public static void prepare(UUID id, int total, int range, int refDistance, boolean loop, int loopDelay, int entityId, BlockPos blockPos) {
        PendingTransfer pt = new PendingTransfer(total, range, refDistance, loop, loopDelay, entityId, blockPos);
        pending.put(id, pt);
        // Early chunks are fed now, so they count toward completion exactly as if they had arrived
        // after prepare.
        List<EarlyChunk> ec = early.remove(id);
        if (ec != null) {
            for (EarlyChunk c : ec) feed(pt, c.index, c.data);
        }
    }

    public static void feedChunk(UUID id, int index, byte[] data) {
        PendingTransfer p = pending.get(id);
        if (p == null) {
            // 先于 prepare 到达，缓存等后续组装
            early.computeIfAbsent(id, k -> new ArrayList<>()).add(new EarlyChunk(index, data));
            return;
        }
        feed(p, index, data);
    }

    private static void feed(PendingTransfer p, int index, byte[] data) {
        // Out-of-range indexes and repeats of an already stored index are ignored, so received can
        // only reach the total once each slot is filled.
        if (index < 0 || index >= p.chunks.length || p.chunks[index] != null) return;
        p.chunks[index] = data;
        if (++p.received == p.chunks.length) {
            // The transfer leaves pending before playing, so any later chunk for the same id finds
            // no entry and is cached in early.
            pending.values().remove(p);
            assembleAndPlay(p);
        }
    }

    private static void assembleAndPlay(PendingTransfer p) {
        int total = 0;
        // Chunks are concatenated in index order, whatever order they arrived in.
        for (byte[] c : p.chunks) total += c.length;
        byte[] full = new byte[total];
        int off = 0;
        for (byte[] c : p.chunks) { System.arraycopy(c, 0, full, off, c.length); off += c.length; }
        play(p.entityId, p.blockPos, full, p.range, p.refDistance, p.loop, p.loopDelay);
    }

    private static void play(int entityId, BlockPos blockPos, byte[] data, int range, int refDistance, boolean loop, int loopDelay) {
        if (entityId >= 0) stopEntity(entityId); else stopBlock(blockPos);

        AudioConverter.DecodedAudio audio = AudioConverter.decode(data);
        if (audio == null) { LOGGER.warn("[zalvovel] 解码失败，丢弃：输入 {} 字节", data.length); return; }

        // Seconds equal PCM bytes / (rate * channels * 2); for example, 1,764,000 bytes at 44,100
        // Hz stereo gives 10 s. The value only feeds the start and end logs.
        double expectedSecs = (double) audio.pcm().length / ((double) audio.sampleRate() * audio.channels() * 2);
        LOGGER.info("[zalvovel] 开始播放：输入 {} 字节 → PCM {} 字节 / {} 秒 ({} 声道 {} Hz)",
                data.length, audio.pcm().length, String.format("%.2f", expectedSecs), audio.channels(), audio.sampleRate());

        boolean isMono = audio.channels() == 1;
        int fmt = isMono ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;

        int buffer = AL10.alGenBuffers();
        ByteBuffer pcm = ByteBuffer.allocateDirect(audio.pcm().length);
        pcm.put(audio.pcm()).flip();
        AL10.alBufferData(buffer, fmt, pcm, audio.sampleRate());
        // A failed buffer upload is only logged, and a source is still created and played from
        // that buffer.
        int alErr = AL10.alGetError();
        if (alErr != AL10.AL_NO_ERROR) {
            LOGGER.warn("[zalvovel] alBufferData 失败！PCM {} 字节，OpenAL 错误码 0x{} —— 音频将被截断", audio.pcm().length, Integer.toHexString(alErr));
        }

        int source = AL10.alGenSources();
        AL10.alSourcei(source, AL10.AL_BUFFER, buffer);

        // Only mono tracks get a position and a manual distance gain in tickEntries; stereo tracks
        // play at base volume wherever the player stands.
        if (isMono) {
            // 关闭 OpenAL 距离衰减，改由 tick 中手动计算
            AL10.alSourcef(source, AL10.AL_ROLLOFF_FACTOR, 0.0F);
        }
        // loop 由代码控制（delayTicks 与 source 播完同步），OpenAL 层面不用 AL_LOOPING
        AL10.alSourcef(source, AL10.AL_GAIN, 0.0f);

        ActiveTrack track = new ActiveTrack(source, buffer, range, refDistance, isMono, loop, loopDelay, entityId, blockPos);
        track.expectedSecs = expectedSecs;
        track.startMs = System.currentTimeMillis();

        // EFX 低通滤镜（水中消音，不可用时静默跳过）
        if (efxOk == null) {
            // The first play probes for EFX by creating a filter; any throwable marks it
            // unavailable, and no later track then gets a low-pass filter.
            try { EXTEfx.alGenFilters(); efxOk = true; } catch (Throwable t) { efxOk = false; }
        }
        if (efxOk) {
            int filter = EXTEfx.alGenFilters();
            EXTEfx.alFilteri(filter, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
            EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, 1.0f);
            // High frequencies drop to 9% while overall gain stays at 1, muffling the sound rather
            // than quieting it.
            EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, 0.09f);
            track.lowpassFilter = filter;
        }

        // The source starts at the zero gain set above, and the next tick applies the real gain
        // for the player's distance.
        AL10.alSourcePlay(source);
        if (entityId >= 0) entityPlayers.put(entityId, track);
        else blockPlayers.put(blockPos, track);
    }

    public static void stopBlock(BlockPos pos) { ActiveTrack t = blockPlayers.remove(pos); if (t != null) cleanup(t); }
    public static void stopEntity(int entityId) { ActiveTrack t = entityPlayers.remove(entityId); if (t != null) cleanup(t); }
    public static void stopAll() {
        // Copies are iterated so cleanup cannot disturb the maps, which are cleared only
        // afterwards.
        for (ActiveTrack t : new ArrayList<>(entityPlayers.values())) cleanup(t);
        for (ActiveTrack t : new ArrayList<>(blockPlayers.values())) cleanup(t);
        entityPlayers.clear(); blockPlayers.clear();
    }

    private static void cleanup(ActiveTrack t) {
        // The source is stopped and deleted before its buffer, since OpenAL refuses to delete a
        // buffer still attached to a source.
        AL10.alSourceStop(t.source);
        if (t.lowpassFilter != 0) EXTEfx.alDeleteFilters(t.lowpassFilter);
        AL10.alDeleteSources(t.source);
        AL10.alDeleteBuffers(t.buffer);
    }

    // 每客户端 tick：基于玩家坐标（听者）实时维护音量 + 循环 + 过滤器。
    public static void tick() {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return;

        // Base gain is the record volume setting scaled to 30%, so a setting of 1.0 gives 0.3.
        float baseVol = client.options.getSoundSourceVolume(SoundSource.RECORDS) * 0.3f;
        boolean inWater = player.isEyeInFluid(FluidTags.WATER);

        tickEntries(blockPlayers, baseVol, player, inWater, client);
        tickEntries(entityPlayers, baseVol, player, inWater, client);
    }

    private static void tickEntries(Map<?, ActiveTrack> map, float baseVol, Player player, boolean inWater, Minecraft client) {
        for (var it = map.entrySet().iterator(); it.hasNext(); ) {
            var e = it.next();
            ActiveTrack t = e.getValue();
            float gain = baseVol;

            double sx, sy, sz;
            // An entity track whose entity is gone from the client level is released and dropped.
            // Entities sound half a block above their position, and blocks from the centre of
            // their top face.
            if (t.entityId >= 0 && client.level != null) {
                Entity ent = client.level.getEntity(t.entityId);
                if (ent == null) { cleanup(t); it.remove(); continue; }
                sx = ent.getX(); sy = ent.getY() + 0.5; sz = ent.getZ();
            } else if (t.blockPos != null) {
                sx = t.blockPos.getX() + 0.5; sy = t.blockPos.getY() + 1; sz = t.blockPos.getZ() + 0.5;
            } else { continue; }

            // 播放完成检测
            if (AL10.alGetSourcei(t.source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED) {
                if (!t.loop) { double playedSecs = (System.currentTimeMillis() - t.startMs) / 1000.0;
                        LOGGER.info("[zalvovel] 播放结束：实际 {} 秒 / 应播 {} 秒（{}%）",
                        String.format("%.2f", playedSecs),
                        String.format("%.2f", t.expectedSecs),
                        String.format("%.0f", t.expectedSecs > 0 ? (playedSecs / t.expectedSecs) * 100 : 0.0)); cleanup(t); it.remove(); continue; }
                if (t.delayTicks > 0) { t.delayTicks--; }
                else {
                    t.delayTicks = t.loopDelay * 20;
                    AL10.alSourceRewind(t.source);
                    AL10.alSourcePlay(t.source);
                }
            }

            // 手动线性距离衰减（水中按平方衰减）
            if (t.mono) {
                double dx = player.getX() - sx;
                double dy = player.getY() - sy;
                double dz = player.getZ() - sz;
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Gain is full up to refDistance, zero from range on, and linear in between. For
                // example, ref 16, range 64 and distance 40 give pct 0.5 and factor 0.5 (0.25
                // underwater), so gain is 0.15 at full volume. dist >= range is tested first, so
                // the division runs only when range > refDistance.
                if (dist >= t.range) {
                    gain = 0.0f;
                } else if (dist > t.refDistance) {
                    float pct = (float)((dist - t.refDistance) / (t.range - t.refDistance));
                    float factor = inWater ? (1f - pct) * (1f - pct) : 1f - pct;
                    gain *= factor;
                }
            }

            AL10.alSourcef(t.source, AL10.AL_GAIN, gain);
            if (t.mono) AL10.alSource3f(t.source, AL10.AL_POSITION, (float) sx, (float) sy, (float) sz);

            // 水中低通
            if (t.lowpassFilter != 0) {
                // The underwater flag attaches or detaches the filter only when the player enters
                // or leaves water, not on every tick.
                if (inWater && !t.underwater) {
                    AL10.alSourcei(t.source, EXTEfx.AL_DIRECT_FILTER, t.lowpassFilter);
                    t.underwater = true;
                } else if (!inWater && t.underwater) {
                    AL10.alSourcei(t.source, EXTEfx.AL_DIRECT_FILTER, 0);
                    t.underwater = false;
                }
            }
        }
    }
}
