// Stand-in for Fabric API's ServerPlayNetworking. Only the in-process client's player is connected:
// a payload to them goes through its codec into a buffer and back, to the client's receiver.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_3222 player, class_8710 payload) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !client.field_1724.method_5667().equals(player.method_5667())) return;
        class_9139 codec = PayloadTypeRegistry.playS2C().codecs.get(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive((class_8710) codec.decode(buf), () -> client);
    }
}
