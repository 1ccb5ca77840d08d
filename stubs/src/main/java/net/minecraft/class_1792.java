// Stand-in for Minecraft's Item: its id, how many fit in one stack and how much wear it takes.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount, maxDamage;
    private final String id;

    public class_1792(String id, int maxCount, int maxDamage) {
        this.id = id;
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return id;
    }
}
