// Stand-in for Minecraft's client: one per process, connected as a server player, ticked and asked
// for frames by the tests and the example.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final class_757 field_1773 = new class_757();
    public class_638 field_1687;
    public class_746 field_1724;
    private final class_1060 textureManager = new class_1060();
    private final class_9779 renderTickCounter = new class_9779();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Enters a new client world as the local player of that server player. */
    public void connect(class_1297 player) {
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, player.method_5667(), player.method_5477().getString());
        field_1687.entities.add(field_1724);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame and returns what was drawn. */
    public class_4597 frame() {
        class_4597 consumers = new class_4597();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderEvents.WorldRenderContext(new class_4587(), consumers));
        return consumers;
    }
}
