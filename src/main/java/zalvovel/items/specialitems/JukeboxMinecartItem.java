/*
 * Places jukebox minecart entities, either from a dispenser or by a player using the item on a
 * rail. Both paths create the entity from ModEntities, raise it half a block when the rail is
 * sloped, add it to the level and use up one item. The dispenser behaviour is registered for this
 * item when it is constructed.
 */
package zalvovel.items.specialitems;

import zalvovel.entity.JukeboxMinecartEntity;
import zalvovel.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.gameevent.GameEvent;

public class JukeboxMinecartItem extends Item {

    /**
     * Dispenser behaviour. It places a cart 1.125 blocks along the facing direction from the
     * dispenser's centre, with no rail required.
     */
    private static final DispenseItemBehavior DISPENSER_BEHAVIOR = new DefaultDispenseItemBehavior() {
        @Override
        public ItemStack execute(BlockSource pointer, ItemStack stack) {
            Direction dir = pointer.state().getValue(DispenserBlock.FACING);
            ServerLevel level = pointer.level();
            // Example: a dispenser at (0, 64, 0) facing east has its centre at (0.5, 64.5, 0.5),
            // so the cart spawns at (1.625, 64.5, 0.5).
            double x = pointer.center().x + dir.getStepX() * 1.125, y = pointer.center().y + dir.getStepY() * 1.125, z = pointer.center().z + dir.getStepZ() * 1.125;
            BlockPos railPos = pointer.pos().relative(dir);
            BlockState railState = level.getBlockState(railPos);
            // Any block in front that is not a rail counts as flat, so only a sloped rail adds the
            // 0.5 lift.
            RailShape shape = railState.getBlock() instanceof BaseRailBlock ? railState.getValue(((BaseRailBlock) railState.getBlock()).getShapeProperty()) : RailShape.NORTH_SOUTH;
            double yOff = shape.isSlope() ? 0.5 : 0;
            JukeboxMinecartEntity cart = ModEntities.JUKEBOX_MINECART.create(level, EntitySpawnReason.DISPENSER);
            if (cart != null) {
                cart.snapTo(x, y + yOff, z, 0f, 0f);
                level.addFreshEntity(cart);
            }
            // The item is consumed even if the entity could not be created.
            stack.shrink(1);
            return stack;
        }
    };

    public JukeboxMinecartItem(Item.Properties properties) {
        super(properties);
        DispenserBlock.registerBehavior(this, DISPENSER_BEHAVIOR);
    }

    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Using the item on anything other than a rail fails without consuming it.
        if (!(state.getBlock() instanceof BaseRailBlock)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.getItemInHand();
        if (!level.isClientSide()) {
            RailShape shape = state.getValue(((BaseRailBlock) state.getBlock()).getShapeProperty());
            double yOff = shape.isSlope() ? 0.5 : 0;
            JukeboxMinecartEntity cart = ModEntities.JUKEBOX_MINECART.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            if (cart != null) {
                // Example: an ascending rail at (10, 64, -3) puts the cart at (10.5, 64.5625,
                // -2.5).
                cart.snapTo(pos.getX() + 0.5, pos.getY() + 0.0625 + yOff, pos.getZ() + 0.5, 0f, 0f);
                level.addFreshEntity(cart);
                level.gameEvent(GameEvent.ENTITY_PLACE, pos, GameEvent.Context.of(context.getPlayer(), state));
            }
        }
        // This runs on both sides while only the server spawns the cart, so the held stack shrinks
        // on each side.
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
