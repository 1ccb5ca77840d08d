// Stand-in for Minecraft's ServerPlayerInteractionManager; field_14003 is set while its player
// breaks a block.
package net.minecraft;

public class class_3225 {
    public boolean field_14003;
}
