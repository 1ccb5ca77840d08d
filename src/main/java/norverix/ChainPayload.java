/*
 * Tells clients that two players are chained. ChainMod sends one per stored chain to a joining
 * player, after a reset, and one to every online player after a successful chain command.
 */
package norverix;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: the two players are chained.
 */
public record ChainPayload(UUID player1, UUID player2) implements class_8710 {
    public static final class_8710.class_9154<ChainPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("norverix", "chain"));
    public static final class_9139<class_9129, ChainPayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, ChainPayload::player1, class_4844.field_48453, ChainPayload::player2, ChainPayload::new);

    @Override
    public class_8710.class_9154<ChainPayload> method_56479() {
        return TYPE;
    }
}
