// Stand-in for Minecraft's DataFixTypes; the stand-in host upgrades no data.
package net.minecraft;

public enum class_4284 {
}
