// Stand-in of Minecraft: the few blocks the mod's jobs touch.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block WATER = new Block();
    public static final Block RAIL = new BaseRailBlock();
    public static final Block DISPENSER = new DispenserBlock();
    public static final Block JUKEBOX = new JukeboxBlock();
    public static final Block COMPARATOR = new ComparatorBlock();
}
