// Stand-in for Minecraft's Sprite: its square of the atlas.
package net.minecraft;

public class class_1058 {
    /**
     * Always square here; a real sprite spans U and V by its own width and height.
     */
    private final float minU, minV, size;

    public class_1058(float minU, float minV, float size) {
        this.minU = minU;
        this.minV = minV;
        this.size = size;
    }

    public float method_4594() {
        return minU;
    }

    public float method_4577() {
        return minU + size;
    }

    public float method_4593() {
        return minV;
    }

    public float method_4575() {
        return minV + size;
    }
}
