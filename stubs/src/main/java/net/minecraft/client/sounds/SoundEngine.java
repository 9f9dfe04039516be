// Stand-in of Minecraft: the sound engine's OpenAL device and context.
package net.minecraft.client.sounds;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

public class SoundEngine {
    private long device;

    /** Opens the default device and makes a context current for the whole process. */
    public boolean open() {
        device = ALC10.alcOpenDevice((ByteBuffer) null);
        if (device == 0L) { System.err.println("[SoundEngine] No OpenAL device: sound is off"); return false; }
        ALCCapabilities caps = ALC.createCapabilities(device);
        ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(device, (IntBuffer) null));
        AL.createCapabilities(caps);
        return true;
    }
}
