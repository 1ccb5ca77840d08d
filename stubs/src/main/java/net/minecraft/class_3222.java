// Stand-in for Minecraft's ServerPlayerEntity, with the offline-mode UUID of its name.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public final class_3225 field_13974 = new class_3225();

    public class_3222(class_3218 world, String name) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }
}
