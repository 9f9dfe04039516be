// Stand-in of Minecraft: the sound volume categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS
}
