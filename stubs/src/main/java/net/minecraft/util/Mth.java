// Stand-in of Minecraft: maths helpers.
package net.minecraft.util;

public final class Mth {
    public static float sin(float x) { return (float) Math.sin(x); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
}
