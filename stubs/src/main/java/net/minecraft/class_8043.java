// Stand-in for Minecraft's DamageTiltS2CPacket.
package net.minecraft;

public record class_8043(class_1309 entity) implements class_2596 {
}
