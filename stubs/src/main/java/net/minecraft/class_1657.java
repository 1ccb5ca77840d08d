// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    public final class_1703 field_7498 = new class_1703();
    public class_1703 field_7512 = field_7498;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    /** Drops the stack where the player stands. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // retainOwnership is ignored here; Minecraft then records the player as thrower.
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, stack);
        item.pos = pos;
        world.entities.add(item);
        return item;
    }
}
