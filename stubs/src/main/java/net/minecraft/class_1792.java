// Stand-in for Minecraft's Item: how many fit in one stack and how much wear it takes.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount, maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
