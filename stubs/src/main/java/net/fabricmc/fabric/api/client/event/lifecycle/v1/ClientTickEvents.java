// Stand-in of Fabric API: the client tick event.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    /**
     * Only the start event exists here; Fabric API also has END_CLIENT_TICK.
     */
    public static final Event<StartTick> START_CLIENT_TICK = new Event<>(ls -> client -> ls.forEach(l -> l.onStartTick(client)));

    public interface StartTick {
        void onStartTick(Minecraft client);
    }
}
