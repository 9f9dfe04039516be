// Stand-in of Minecraft: a rail with its shape property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Minecraft's rail base is abstract; here it is a concrete rail that starts north-south.
 */
public class BaseRailBlock extends Block {
    public static final Property<RailShape> SHAPE = new Property<>("shape");

    public BaseRailBlock() { registerDefaultState(defaultBlockState().setValue(SHAPE, RailShape.NORTH_SOUTH)); }

    public Property<RailShape> getShapeProperty() { return SHAPE; }
}
