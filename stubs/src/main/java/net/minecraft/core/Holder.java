// Stand-in of Minecraft: a holder of a registered value.
package net.minecraft.core;

public record Holder<T>(T value) {}
