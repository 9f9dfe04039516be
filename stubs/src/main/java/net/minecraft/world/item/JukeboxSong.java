// Stand-in of Minecraft: a vanilla disc's song.
package net.minecraft.world.item;

public record JukeboxSong(float lengthInSeconds, int comparatorOutput) {
    public int lengthInTicks() { return (int) Math.ceil(lengthInSeconds * 20.0F); }
}
