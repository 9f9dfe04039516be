// Stand-in of Minecraft: the fluid tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class FluidTags {
    public static final TagKey WATER = new TagKey(Identifier.withDefaultNamespace("water"));
}
