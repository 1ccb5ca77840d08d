// Stand-in for Minecraft's Uuids: a UUID as four ints, or as two longs in a packet.
package net.minecraft;

import java.util.UUID;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;

public class class_4844 {
    /**
     * Reads and writes only JSON arrays, unlike Minecraft's codec, which works with any
     * serialization format.
     */
    public static final Codec<UUID> field_25122 = Codec.of(uuid -> {
        JsonArray ints = new JsonArray();
        for (long half : new long[] {uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()}) {
            ints.add((int) (half >> 32));
            ints.add((int) half);
        }
        return ints;
    }, json -> {
        JsonArray ints = json.getAsJsonArray();
        return new UUID((long) ints.get(0).getAsInt() << 32 | ints.get(1).getAsInt() & 0xFFFFFFFFL,
                (long) ints.get(2).getAsInt() << 32 | ints.get(3).getAsInt() & 0xFFFFFFFFL);
    });

    public static final class_9139<class_2540, UUID> field_48453 = new class_9139<>() {
        @Override
        public UUID decode(class_2540 buf) {
            return buf.method_10790();
        }

        @Override
        public void encode(class_2540 buf, UUID uuid) {
            buf.method_10797(uuid);
        }
    };
}
