// Stand-in for Minecraft's World: its key, its entities and one light level of each type.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60654("overworld"));
    public static final class_5321<class_1937> field_25180 = new class_5321<>(class_2960.method_60654("the_nether"));
    public final List<class_1297> entities = new ArrayList<>();
    public final int[] lightLevels = new int[class_1944.values().length];
    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        return lightLevels[type.ordinal()];
    }

    /** The stand-in host has no sound output, so nothing plays. */
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }
}
