// Stand-in for Minecraft's ItemStack; damage and a tag are its components.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count, damage;
    public String tag;

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    private class_1792 item() {
        return method_7960() ? null : item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.tag = tag;
        return copy;
    }

    public int method_7947() {
        // Gives the raw count, which can be zero or below for an empty stack; Minecraft's getCount
        // gives 0 when empty.
        return count;
    }

    public int method_7914() {
        return item.maxCount;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_7963() {
        return item() != null && item.maxDamage > 0;
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = Math.clamp(damage, 0, method_7936());
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.item() == b.item();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return method_7984(a, b) && (a.method_7960() || a.damage == b.damage && java.util.Objects.equals(a.tag, b.tag));
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
