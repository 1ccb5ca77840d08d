// Stand-in for Minecraft's server: a world folder with the overworld and the nether, players, game
// rules and the console's command line, driven by the tests and the example.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final class_1928 gameRules = new class_1928();
    public final class_2168 console = new class_2168(this, 4);
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<class_3218> worlds;

    public MinecraftServer(Path folder) {
        worlds = List.of(new class_3218(this, class_1937.field_25179, folder.resolve("data")),
                new class_3218(this, class_1937.field_25180, folder.resolve("DIM-1/data")));
        // Callbacks get a null registry access here, unlike Fabric on a real server, which passes
        // one.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25420);
    }

    public class_3218 method_30002() {
        return worlds.get(0);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** The in-process client connects as this player when asked. */
    public class_3222 join(String name, boolean asClient) {
        class_3222 player = new class_3222(method_30002(), name);
        playerManager.method_14571().add(player);
        if (asClient) class_310.method_1551().connect(player);
        // The packet sender given to join listeners is null, unlike Fabric's.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        return player;
    }

    public void tick() {
        // Only start-of-world-tick fires; real servers also fire server-tick and end-tick events.
        worlds.forEach(ServerTickEvents.START_WORLD_TICK.invoker()::onStartTick);
    }

    public void command(String command) {
        try {
            dispatcher.execute(command, console);
        } catch (CommandSyntaxException e) {
            console.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    public void stop() {
        // No stopped event follows, unlike Fabric.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        worlds.forEach(world -> world.method_17983().save());
    }
}
