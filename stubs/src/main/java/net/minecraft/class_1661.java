// Stand-in for Minecraft's PlayerInventory: 36 main slots, 4 armor slots and the offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public int selectedSlot;
    private final class_1799[] stacks = new class_1799[41];

    public class_1661() {
        method_5448();
    }

    public int method_5439() {
        return stacks.length;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public void method_5448() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_67532() {
        return selectedSlot;
    }

    /** Tops up matching main stacks, then fills empty main slots; true when all of the stack fit. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (class_1799.method_31577(stacks[i], stack)) {
                int moved = Math.min(stack.method_7947(), stacks[i].method_7914() - stacks[i].method_7947());
                stacks[i].method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack.method_7972();
                stack.method_7934(stack.method_7947());
            }
        }
        return stack.method_7960();
    }
}
