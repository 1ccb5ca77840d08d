// Stand-in for Minecraft's ServerCommandSource: keeps what the command answers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final List<String> feedback = new ArrayList<>(), errors = new ArrayList<>();
    private final MinecraftServer server;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_9225() {
        return server.method_30002();
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // broadcastToOps is ignored; the message is only kept, not sent to operators as in
        // Minecraft.
        feedback.add(message.get().getString());
    }

    public void method_9213(class_2561 message) {
        errors.add(message.getString());
    }
}
