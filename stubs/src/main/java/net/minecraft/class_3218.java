// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStates;

    /**
     * Minecraft's constructor takes far more; here a world needs only its server, key and data
     * folder.
     */
    public class_3218(MinecraftServer server, class_5321<class_1937> key, Path dataFolder) {
        super(key);
        this.server = server;
        this.persistentStates = new class_26(dataFolder);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_1928 method_64395() {
        return server.gameRules;
    }

    public class_26 method_17983() {
        return persistentStates;
    }
}
