/*
 * Checks after launch that the mod's registrations and mixins are in place. That covers three
 * items, the creative tab, the minecart entity type, five payload types with receivers on the
 * matching side, exactly one listener on each of five events, the entity renderer, and the merged
 * mixin methods on the vanilla jukebox classes.
 */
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

import zalvovel.entity.ModEntities;

class LoadTest {
    @Test
    void launcherLoadsTheModAndAppliesItsMixins() {
        // Starting the game runs the mod initializers, and every check below reads registries they
        // filled.
        TestHost.client();
        for (String item : List.of("blank_disc", "written_disc", "jukebox_minecart")) assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("zalvovel", item)));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("zalvovel", "zalvovel_group")));
        // The registry must hold the very instance the class registered during its static
        // initialization.
        assertEquals(ModEntities.JUKEBOX_MINECART, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("zalvovel", "jukebox_minecart")));
        List<String> types = List.of("disc_chunk", "import_complete", "play_zalvovel", "play_disc_chunk", "stop_zalvovel");
        for (String type : types) {
            Identifier id = Identifier.fromNamespaceAndPath("zalvovel", type);
            // The first two types travel from client to server and need server receivers; the
            // other three go the other way.
            boolean c2s = types.indexOf(type) < 2;
            assertTrue((c2s ? PayloadTypeRegistry.serverboundPlay() : PayloadTypeRegistry.clientboundPlay()).has(id), type);
            assertNotNull(c2s ? ServerPlayNetworking.getReceiver(id) : ClientPlayNetworking.getReceiver(id), type);
        }
        // Each event must have exactly one listener, so any repeated registration fails here.
        for (var event : List.of(ServerTickEvents.START_SERVER_TICK, ServerTickEvents.END_SERVER_TICK, ItemTooltipCallback.EVENT, ClientTickEvents.START_CLIENT_TICK, ClientPlayConnectionEvents.DISCONNECT)) assertEquals(1, event.listenerCount());
        assertNotNull(EntityRendererRegistry.createRenderer(ModEntities.JUKEBOX_MINECART));
        // Mixin-merged handler names can carry added text, so the checks match by substring.
        List<String> merged = Arrays.stream(JukeboxBlock.class.getDeclaredMethods()).map(m -> m.getName()).toList();
        assertTrue(merged.stream().anyMatch(n -> n.contains("acceptWrittenDisc")) && merged.stream().anyMatch(n -> n.contains("customDiscOutput")), "block mixins");
        assertTrue(Arrays.stream(JukeboxBlockEntity.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onSetDisc")), "block entity mixin");
    }
}
