// Stand-in for Minecraft's SpriteAtlasTexture: each sprite takes the next cell of a 16 by 16 grid
// when it is first asked for.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1059 extends class_1044 {
    public static final class_2960 field_5275 = class_2960.method_60654("textures/atlas/blocks.png");
    private final Map<class_2960, class_1058> sprites = new HashMap<>();

    public class_1058 method_4608(class_2960 id) {
        return sprites.computeIfAbsent(id, k -> new class_1058(sprites.size() % 16 / 16f, sprites.size() / 16 / 16f, 1 / 16f));
    }
}
