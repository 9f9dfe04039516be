// Stand-in of Minecraft: the dispenser, its facing and its behaviour registry.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.Property;

public class DispenserBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");
    private static final Map<Item, DispenseItemBehavior> BEHAVIORS = new HashMap<>();

    public DispenserBlock() { registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH)); }

    public static void registerBehavior(Item item, DispenseItemBehavior behavior) { BEHAVIORS.put(item, behavior); }

    /** Dispenses one of the stack from the dispenser at pos and returns what is left. */
    public ItemStack dispenseFrom(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Dispenses the given stack, not one picked at random from the dispenser's slots as
        // Minecraft does.
        DispenseItemBehavior behavior = BEHAVIORS.getOrDefault(stack.getItem(), new DefaultDispenseItemBehavior());
        return behavior.dispense(new BlockSource(level, pos, level.getBlockState(pos)), stack);
    }
}
