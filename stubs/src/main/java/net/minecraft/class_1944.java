// Stand-in for Minecraft's LightType (sky, block).
package net.minecraft;

public enum class_1944 {
    field_9284, field_9282
}
