package zalvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

import zalvovel.client.render.JukeboxMinecartEntityRenderer;
import zalvovel.entity.ModEntities;

class LoadTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("zalvovel", path);
    }

    private static boolean hasMergedMethod(Class<?> target, String handler) {
        return Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains(handler));
    }

    @Test
    void launcherLoadsTheModAndAppliesItsMixins() {
        TestHost.client();
        for (String item : List.of("blank_disc", "written_disc", "jukebox_minecart")) assertNotNull(BuiltInRegistries.ITEM.getValue(id(item)), item);
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("zalvovel_group")));
        assertEquals(ModEntities.JUKEBOX_MINECART, BuiltInRegistries.ENTITY_TYPE.getValue(id("jukebox_minecart")));

        for (String c2s : List.of("disc_chunk", "import_complete")) {
            assertTrue(PayloadTypeRegistry.serverboundPlay().has(id(c2s)), c2s);
            assertNotNull(ServerPlayNetworking.getReceiver(id(c2s)), c2s);
        }
        for (String s2c : List.of("play_zalvovel", "play_disc_chunk", "stop_zalvovel")) {
            assertTrue(PayloadTypeRegistry.clientboundPlay().has(id(s2c)), s2c);
            assertNotNull(ClientPlayNetworking.getReceiver(id(s2c)), s2c);
        }
        assertEquals(1, ServerTickEvents.START_SERVER_TICK.listenerCount());
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listenerCount());
        assertEquals(1, ItemTooltipCallback.EVENT.listenerCount());
        assertEquals(1, ClientTickEvents.START_CLIENT_TICK.listenerCount());
        assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listenerCount());
        assertTrue(EntityRendererRegistry.createRenderer(ModEntities.JUKEBOX_MINECART) instanceof JukeboxMinecartEntityRenderer);

        assertTrue(hasMergedMethod(JukeboxBlock.class, "acceptWrittenDisc"));
        assertTrue(hasMergedMethod(JukeboxBlock.class, "customDiscOutput"));
        assertTrue(hasMergedMethod(JukeboxBlockEntity.class, "onSetDisc"));
        assertTrue(hasMergedMethod(JukeboxBlockEntity.class, "onDropRecord"));
    }
}
