// Stand-in for Minecraft's PersistentStateManager: each state is read through its codec from
// <id>.json in the world's data folder, and written back there when dirty.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

public class class_26 {
    private final Path folder;
    private final Map<class_10741<?>, class_18> states = new HashMap<>();

    public class_26(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type, t -> {
            Path file = folder.resolve(type.id() + ".json");
            try {
                // dataFixType is unused here, so stored data goes straight to the codec without
                // Minecraft's version upgrade.
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() {
        states.forEach((type, state) -> {
            if (!state.method_79()) return;
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(type.id() + ".json"), ((Codec) type.codec()).encode(state).toString());
                state.dirty = false;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
