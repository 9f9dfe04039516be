// Stand-in of Minecraft: a comparator, which keeps the output signal of the block behind it as its power.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class ComparatorBlock extends Block {
    public static final Property<Integer> POWER = new Property<>("power");

    public ComparatorBlock() { registerDefaultState(defaultBlockState().setValue(POWER, 0)); }
}
