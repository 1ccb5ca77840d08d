// Stand-in for Minecraft's PacketByteBuf: bytes written in order and read back in order.
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.UUID;

public class class_2540 {
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readerIndex;

    public void method_10797(UUID uuid) {
        bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() {
        UUID uuid = new UUID(bytes.getLong(readerIndex), bytes.getLong(readerIndex + 8));
        readerIndex += 16;
        return uuid;
    }
}
