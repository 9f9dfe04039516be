/*
 * Tests the jukebox minecart end to end against the client and single-player server that TestHost
 * provides. Each test places carts with placeOn and then finds them by their centred X with
 * cartAt. The first test checks placement heights and dispensing. The second plays a disc, follows
 * the sound, ejects the disc, saves and loads the cart, renders it and destroys it. The third
 * checks that discs without an id or file stay silent. Each test works in its own X range (around
 * 200, 210, 220 and 230), and cartAt and the entity checks match on X.
 */
package zalvovel.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import zalvovel.TestHost;
import zalvovel.client.model.JukeboxMinecartModel;
import zalvovel.items.ModItems;

class CartTest {
    private final Minecraft mc = TestHost.client();
    private final ServerLevel level = mc.getSingleplayerServer().overworld();

    /**
     * Sets a rail of the given shape, or stone when shape is null, with flag 3 so neighbours
     * update and clients are told. It then holds one cart item, uses it on the top face of pos,
     * and ticks once so the spawned cart is in the level before returning.
     */
    private InteractionResult placeOn(BlockPos pos, RailShape shape) {
        level.setBlock(pos, shape == null ? Blocks.STONE.defaultBlockState() : Blocks.RAIL.defaultBlockState().setValue(BaseRailBlock.SHAPE, shape), 3);
        TestHost.hold(new ItemStack(ModItems.JUKEBOX_MINECART_ITEM));
        InteractionResult result = mc.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, pos));
        TestHost.tick(1);
        return result;
    }

    /**
     * Matches X exactly: placement centres a cart on its block, so a cart placed on block 201 is
     * found at 201.5. Gives null when none matches, so a failed placement surfaces as a
     * NullPointerException in the caller.
     */
    private JukeboxMinecartEntity cartAt(double x) {
        return (JukeboxMinecartEntity) level.getAllEntities().stream().filter(e -> e instanceof JukeboxMinecartEntity && e.getX() == x).findFirst().orElse(null);
    }

    /**
     * Any matching item entity counts, including stale drops, which is why the second test clears
     * item entities before its last check.
     */
    private boolean dropped(Item item) {
        return level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(item));
    }

    @Test
    void cartIsPlacedOnRailsAndDispensed() {
        // Stone is not a rail, so the use fails and the item must stay in the hand.
        assertEquals(InteractionResult.FAIL, placeOn(new BlockPos(200, 64, 0), null));
        assertTrue(mc.player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.JUKEBOX_MINECART_ITEM));
        assertEquals(InteractionResult.SUCCESS, placeOn(new BlockPos(201, 64, 0), RailShape.NORTH_SOUTH));
        assertTrue(mc.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // On a flat rail the cart sits 1/16 above the block: 64 + 0.0625.
        assertEquals(64.0625, cartAt(201.5).getY());
        placeOn(new BlockPos(202, 64, 0), RailShape.ASCENDING_EAST);
        // An ascending rail adds half a block: 64 + 0.5 + 0.0625 = 64.5625.
        assertEquals(64.5625, cartAt(202.5).getY());

        BlockPos dispenser = new BlockPos(210, 64, 0);
        for (Direction dir : new Direction[] {Direction.WEST, Direction.EAST}) {
            level.setBlock(dispenser, Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, dir), 3);
            // The dispenser is replaced for each facing; dispensing from a stack of 2 uses one
            // cart and leaves 1.
            ItemStack left = ((DispenserBlock) Blocks.DISPENSER).dispenseFrom(level, dispenser, new ItemStack(ModItems.JUKEBOX_MINECART_ITEM, 2));
            assertEquals(1, left.getCount());
            // For WEST the front block is X 209 and for EAST it is 211; the cart must be in that
            // block at Y 64, centred at Z 0.5.
            int front = dispenser.relative(dir).getX();
            assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof JukeboxMinecartEntity && Math.floor(e.getX()) == front && Math.floor(e.getY()) == 64 && e.getZ() == 0.5), dir + " puts the cart in the block in front");
        }
    }

    @Test
    void cartPlaysEjectsSavesBreaksAndRenders() throws Exception {
        placeOn(new BlockPos(220, 64, 0), RailShape.NORTH_SOUTH);
        JukeboxMinecartEntity cart = cartAt(220.5);
        // Motion is set before playing so that the particle check knows which way is behind.
        cart.setDeltaMovement(new Vec3(0.3, 0, 0.4));
        TestHost.hold(TestHost.disc("cart", TestHost.wav(1, 8000), 64, 16, true, 0));
        mc.gameMode.interact(cart, InteractionHand.MAIN_HAND);
        TestHost.tick(41);
        // The same map is checked again after later ticks, so the test relies on it showing the
        // current tracks.
        Map<Object, Object> tracks = TestHost.playing("entityPlayers");
        assertTrue(tracks.containsKey(cart.getId()));
        // Expected notes are at the start position minus 1.6 times the motion (0.48 and 0.64),
        // which is 0.8 blocks against the 0.5-long motion, within 0.2 on each axis.
        assertTrue(level.sentParticles.stream().anyMatch(p -> Math.abs(p.x() - (220.5 - 0.48)) <= 0.2 && Math.abs(p.z() - (0.5 - 0.64)) <= 0.2), "notes behind the cart");
        cart.setPos(225.5, 64, 0.5);
        TestHost.tick(1);
        float[] x = new float[1];
        // Reads the OpenAL source id from the track's field source and checks only its X.
        AL10.alGetSource3f((int) TestHost.field(tracks.get(cart.getId()), "source"), AL10.AL_POSITION, x, new float[1], new float[1]);
        assertEquals(225.5f, x[0], "the sound follows the cart");

        // Using the cart with an empty hand ejects the disc: the track ends and a written disc
        // drops.
        TestHost.hold(ItemStack.EMPTY);
        mc.gameMode.interact(cart, InteractionHand.MAIN_HAND);
        TestHost.tick(1);
        assertFalse(tracks.containsKey(cart.getId()));
        assertTrue(dropped(ModItems.WRITTEN_DISC));

        // Sets the disc directly, then copies the cart through save and load; the disc id must
        // survive, and the loaded cart stays silent until it is started.
        cart.recordStack = TestHost.disc("saved", TestHost.wav(1, 80), 64, 16, false, 0);
        JukeboxMinecartEntity loaded = ModEntities.JUKEBOX_MINECART.create(level, EntitySpawnReason.LOAD);
        loaded.load(new ValueInput(cart.save()));
        level.addFreshEntity(loaded);
        TestHost.tick(1);
        assertEquals("saved", zalvovel.items.specialitems.WrittenDiscItem.getDiscId(loaded.recordStack));
        assertFalse(tracks.containsKey(loaded.getId()), "a loaded cart does not play");

        var collector = new SubmitNodeCollector();
        cart.hurt(2);
        // Builds the renderer through the registry, as on resource load; the first submitted model
        // must be the cart model with the mod texture, and that file must exist on the class path.
        EntityRendererRegistry.createRenderer(ModEntities.JUKEBOX_MINECART).render(cart, 0, new PoseStack(), collector);
        var submitted = collector.models.get(0);
        assertTrue(submitted.model() instanceof JukeboxMinecartModel);
        assertEquals("zalvovel:textures/entity/jukebox_minecart.png", submitted.renderType().texture().toString());
        assertNotNull(getClass().getResource("/assets/zalvovel/textures/entity/jukebox_minecart.png"));

        // Clears earlier drops, such as the ejected disc, so the final check sees only what
        // destroy drops.
        level.getAllEntities().removeIf(e -> e instanceof ItemEntity);
        loaded.startPlaying();
        TestHost.tick(1);
        assertTrue(tracks.containsKey(loaded.getId()));
        loaded.destroy(level);
        TestHost.tick(1);
        assertNull(mc.level.getEntity(loaded.getId()));
        assertFalse(tracks.containsKey(loaded.getId()));
        assertTrue(dropped(ModItems.WRITTEN_DISC) && dropped(ModItems.JUKEBOX_MINECART_ITEM));
    }

    @Test
    void discWithoutIdOrFileStaysSilent() throws Exception {
        placeOn(new BlockPos(230, 64, 0), RailShape.NORTH_SOUTH);
        JukeboxMinecartEntity cart = cartAt(230.5);
        // A bare written disc has no disc id. The second disc is built with id nofile by
        // WrittenDiscItem.create rather than by TestHost.disc, so no audio is made for it; neither
        // disc may start a track.
        for (ItemStack disc : new ItemStack[] {new ItemStack(ModItems.WRITTEN_DISC), zalvovel.items.specialitems.WrittenDiscItem.create(ModItems.WRITTEN_DISC, "nofile", "x", 0, 64, 16, false, 0)}) {
            cart.recordStack = disc;
            cart.startPlaying();
            TestHost.tick(1);
            assertFalse(TestHost.playing("entityPlayers").containsKey(cart.getId()));
        }
    }
}
