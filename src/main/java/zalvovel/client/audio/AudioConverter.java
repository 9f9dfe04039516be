/*
 * Turns the bytes of an uploaded audio file into 16-bit interleaved PCM plus a channel count and
 * sample rate, ready for an OpenAL buffer. decode picks the format from the leading bytes, testing
 * WAV, then MP3, then OGG, and hands off to a per-format decoder. Undecodable input is reported as
 * null. WAV is walked chunk by chunk through parseWav, MP3 frames go through JLayer, and OGG is
 * decoded in one call by stb_vorbis.
 */
package zalvovel.client.audio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * 解码 WAV(PCM) / MP3 / OGG 为原始 PCM，供 AL 直接播放。
 * 文件格式由魔数自动识别。
 */
public class AudioConverter {

    /**
     * pcm holds two bytes per sample, low byte first, with channels interleaved, so its length
     * divided by channels*2 gives the number of frames.
     */
    public record DecodedAudio(int channels, int sampleRate, byte[] pcm) {}

    // ── 格式魔数检测 ──
    public static boolean isWav(byte[] data) { return data != null && data.length >= 4 && data[0]=='R'&&data[1]=='I'&&data[2]=='F'&&data[3]=='F'; }
    public static boolean isOgg(byte[] data) { return data != null && data.length >= 4 && data[0]=='O'&&data[1]=='g'&&data[2]=='g'&&data[3]=='S'; }
    /**
     * True for a leading ID3 tag or for an MPEG frame sync, meaning byte 0 is all ones and the top
     * three bits of byte 1 are set.
     */
    public static boolean isMp3(byte[] data) {
        if (data == null || data.length < 4) return false;
        if (data[0]=='I'&&data[1]=='D'&&data[2]=='3') return true;
        return (data[0]&0xFF)==0xFF && (data[1]&0xE0)==0xE0;
    }
    public static boolean isSupported(byte[] data) { return isWav(data) || isMp3(data) || isOgg(data); }

    public static DecodedAudio decode(byte[] data) {
        if (data == null || data.length < 4) return null;
        if (isWav(data)) return decodeWav(data);
        if (isMp3(data)) return decodeMp3(data);
        if (isOgg(data)) return decodeOgg(data);
        return null;
    }

    // ── WAV：按 RIFF 块解析（兼容额外 fmt 字段 / LIST / fact 等） ──

    private static DecodedAudio decodeWav(byte[] data) {
        WavInfo info = parseWav(data);
        if (info == null) return null;
        // 8/24/32 位样本取最高两字节转为 16 位（8 位为无符号）
        int b = (info.bits() + 7) / 8;
        // b is bytes per sample rounded up (12 bits gives 2, 24 gives 3); one output sample is
        // made per whole input sample, so 10 data bytes at 24 bits give 3 samples and 6 bytes.
        byte[] pcm = new byte[info.dataLength() / b * 2];
        // p points at the most significant byte of each sample, so with b=3 and offset 44 the
        // first output takes bytes 45 and 46, while with b=2 it copies bytes 44 and 45 unchanged.
        for (int i = 0, p = info.dataOffset() + b - 1; i < pcm.length; i += 2, p += b) {
            // 8-bit data is unsigned, so its single byte becomes the high byte with the sign bit
            // flipped, and the low byte is zero.
            pcm[i] = b == 1 ? 0 : data[p - 1]; pcm[i + 1] = (byte) (b == 1 ? data[p] ^ 0x80 : data[p]);
        }
        return new DecodedAudio(info.channels(), info.sampleRate(), pcm);
    }

    /** WAV 头解析结果：声道数、采样率、data 块在原数组中的起始偏移与长度、位深。 */
    public record WavInfo(int channels, int sampleRate, int dataOffset, int dataLength, int bits) {}

    /**
     * 按 RIFF 块解析 WAV 头，返回声道/采样率及 data 块位置（需 PCM，即 fmt.audioFormat==1）。
     */
    public static WavInfo parseWav(byte[] wav) {
        if (!isWav(wav) || wav.length < 12) return null;
        ByteBuffer buf = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = -1, sampleRate = -1, dataOffset = -1, dataLength = -1, bits = 0;
        int pos = 12; // 跳过 "RIFF"(4) + 文件大小(4) + "WAVE"(4)
        while (pos + 8 <= wav.length) {
            String chunkId = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            int chunkSize = buf.getInt(pos + 4);
            // Every chunk except data must fit inside the array; the data length is instead
            // clamped at the end, which accepts headers that overstate it.
            if (chunkSize < 0 || !chunkId.equals("data") && chunkSize > wav.length - pos - 8) return null;
            if (chunkId.equals("fmt ")) {
                if (chunkSize < 16) return null;
                int audioFormat = buf.getShort(pos + 8) & 0xFFFF;
                if (audioFormat != 1) return null; // 仅支持无压缩 PCM
                channels = buf.getShort(pos + 10) & 0xFFFF;
                sampleRate = buf.getInt(pos + 12);
                // Offsets count from the chunk start, so body offset 2 holds channels, 4 the
                // sample rate and 14 the bits per sample.
                bits = buf.getShort(pos + 22) & 0xFFFF;
            } else if (chunkId.equals("data")) {
                dataOffset = pos + 8;
                dataLength = chunkSize;
                break;
            }
            // Odd-sized chunks carry one pad byte, so a 9-byte LIST chunk advances pos by 8 + 9 +
            // 1 = 18.
            pos += 8 + chunkSize + (chunkSize & 1); // 块按 2 字节对齐
        }
        if (channels < 0 || sampleRate < 0 || dataOffset < 0 || bits < 1) return null;
        // data 长度钳位到文件末尾
        return new WavInfo(channels, sampleRate, dataOffset, Math.min(dataLength, wav.length - dataOffset), bits);
    }

    // ── MP3（JLayer，纯 Java） ──

    private static DecodedAudio decodeMp3(byte[] data) {
        try {
            Bitstream bitstream = new Bitstream(new ByteArrayInputStream(data));
            Decoder decoder = new Decoder();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream(1 << 20);
            int channels = 0, sampleRate = 0;
            Header frame;
            // closeFrame runs in finally so the stream advances even if a frame fails to decode;
            // the channel count and rate of the last decoded frame are kept.
            while ((frame = bitstream.readFrame()) != null) {
                try {
                    SampleBuffer output =
                            (SampleBuffer) decoder.decodeFrame(frame, bitstream);
                    short[] samples = output.getBuffer();
                    int n = output.getBufferLength();
                    channels = output.getChannelCount();
                    sampleRate = output.getSampleFrequency();
                    for (int i = 0; i < n; i++) {
                        short s = samples[i];
                        // Each short is written low byte first, matching the layout of the WAV and
                        // OGG paths.
                        pcm.write(s & 0xFF);
                        pcm.write((s >> 8) & 0xFF);
                    }
                } finally {
                    bitstream.closeFrame();
                }
            }
            bitstream.close();
            if (channels == 0 || sampleRate == 0) return null;
            return new DecodedAudio(channels, sampleRate, pcm.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    // ── OGG（LWJGL stb） ──

    private static DecodedAudio decodeOgg(byte[] data) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer ch = stack.mallocInt(1);
            IntBuffer sr = stack.mallocInt(1);
            // stb_vorbis reads native memory, so the input is copied into a direct buffer and
            // flipped to expose the copied bytes.
            ByteBuffer buf = ByteBuffer.allocateDirect(data.length);
            buf.put(data); buf.flip();
            ShortBuffer sb = STBVorbis.stb_vorbis_decode_memory(buf, ch, sr);
            if (sb == null) return null;
            int channels = ch.get(0), sampleRate = sr.get(0);
            byte[] pcm = new byte[sb.remaining() * 2];
            int i = 0;
            while (sb.hasRemaining()) {
                short s = sb.get();
                pcm[i] = (byte)(s & 0xFF); pcm[i+1] = (byte)((s >> 8) & 0xFF); i += 2;
            }
            // The decoded samples live in native memory allocated by stb_vorbis and are freed once
            // copied into the Java array.
            MemoryUtil.memFree(sb);
            return new DecodedAudio(channels, sampleRate, pcm);
        }
    }
}
