// Stand-in for Fabric API's WorldRenderEvents and its render context.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> context -> listeners.forEach(l -> l.afterEntities(context)));

    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }

    /**
     * Only matrices and consumers here; Fabric's context is an interface with more of the frame.
     */
    public record WorldRenderContext(class_4587 matrices, class_4597 consumers) {
    }
}
