// Stand-in for Minecraft's CommandRegistryAccess; the stand-in host hands none in.
package net.minecraft;

public interface class_7157 {
}
