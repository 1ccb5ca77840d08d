// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public final class_1937 world;
    public class_243 pos = new class_243(0, 0, 0), velocity = pos;
    public boolean onGround = true, field_6037;
    public class_1297 vehicle;
    private final UUID uuid;
    private final class_2561 name;

    public class_1297(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = class_2561.method_43470(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return name;
    }

    /**
     * Always true here; Minecraft's Entity stays alive until removed.
     */
    public boolean method_5805() {
        return true;
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public class_243 method_73189() {
        return pos;
    }

    /** Entities of the stand-in host move only in ticks, so between ticks they stand still. */
    public class_243 method_30950(float tickProgress) {
        return pos;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /**
     * Adds the movement as is, with no collision, and leaves onGround unchanged, unlike
     * Minecraft's move.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        pos = pos.method_1019(movement);
    }
}
