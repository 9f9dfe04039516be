// Stand-in of Minecraft: the particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions NOTE = new ParticleOptions("note");
}
