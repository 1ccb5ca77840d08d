// Stand-in for Minecraft's ClientWorld.
package net.minecraft;

import java.util.UUID;

public class class_638 extends class_1937 {
    /**
     * Always keyed as the overworld; Minecraft's ClientWorld is given its key.
     */
    public class_638() {
        super(field_25179);
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player && player.method_5667().equals(uuid)) return player;
        }
        return null;
    }
}
