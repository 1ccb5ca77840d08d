// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_15115 = new class_3414(class_2960.method_60654("entity.player.hurt"));
}
