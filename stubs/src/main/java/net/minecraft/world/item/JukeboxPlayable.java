// Stand-in of Minecraft: the component that makes a stack a vanilla disc.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record JukeboxPlayable(Holder<JukeboxSong> song) {}
