// Stand-in of Minecraft: a tag's key.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey(Identifier location) {}
