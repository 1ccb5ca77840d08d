// Stand-in for Minecraft's ScreenHandler; the stand-in host shows no screens, so there is nothing
// to send.
package net.minecraft;

public class class_1703 {
    public void method_7623() {
    }
}
