/*
 * Tells clients that two players are no longer chained. ChainMod registers TYPE and CODEC for
 * server-to-client play and, after a successful unchain, sends one to every online player with the
 * UUIDs in the command's order.
 */
package norverix;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server to client: the chain between the two players, in either order, is gone.
 */
public record ChainBreakPayload(UUID player1, UUID player2) implements class_8710 {
    public static final class_8710.class_9154<ChainBreakPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("norverix", "chain_break"));
    /**
     * Both UUIDs are written and read back in record order, player1 first.
     */
    public static final class_9139<class_9129, ChainBreakPayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, ChainBreakPayload::player1, class_4844.field_48453, ChainBreakPayload::player2, ChainBreakPayload::new);

    @Override
    public class_8710.class_9154<ChainBreakPayload> method_56479() {
        return TYPE;
    }
}
