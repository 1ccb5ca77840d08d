// Stand-in for Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;

public final class ServerTickEvents {
    /**
     * Fabric also has start and end server tick events and an end of world tick.
     */
    public static final Event<StartWorldTick> START_WORLD_TICK = new Event<>(listeners -> world -> listeners.forEach(l -> l.onStartTick(world)));

    public interface StartWorldTick {
        void onStartTick(class_3218 world);
    }
}
