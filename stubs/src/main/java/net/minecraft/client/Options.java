// Stand-in of Minecraft: the client's sound volumes, all at their default of full volume.
package net.minecraft.client;

import net.minecraft.sounds.SoundSource;

public class Options {
    public float getSoundSourceVolume(SoundSource source) { return 1.0F; }
}
