// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public int field_6235, field_6254;
    private float health = 20;

    public class_1309(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.clamp(health, 0, method_6063());
    }

    /**
     * Fixed here; Minecraft reads the max health attribute.
     */
    public float method_6063() {
        return 20;
    }

    @Override
    public boolean method_5805() {
        return health > 0;
    }
}
