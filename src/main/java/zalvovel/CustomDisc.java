/*
 * Mod entry point for both sides. It registers the mod's items, item groups, entities and network
 * handling, then hooks the end of every server tick so that CustomDiscTracker.tick runs once for
 * each level.
 */
package zalvovel;

import zalvovel.entity.CustomDiscTracker;
import zalvovel.entity.ModEntities;
import zalvovel.items.ModItemGroups;
import zalvovel.items.ModItems;
import zalvovel.network.ModNetwork;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomDisc implements ModInitializer {
	public static final String MOD_ID = "zalvovel";

	public static final Logger LOGGER = LoggerFactory.getLogger("zalvovel");

	@Override
	public void onInitialize() {
		ModItems.register();
		ModItemGroups.registerModIG();
		ModEntities.register();
		ModNetwork.register();
		// Runs after each server tick for every level the server holds, not only the overworld.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerLevel level : server.getAllLevels()) {
				CustomDiscTracker.tick(level);
			}
		});
		LOGGER.info("CustomDisc mod initialized!");
	}
}
