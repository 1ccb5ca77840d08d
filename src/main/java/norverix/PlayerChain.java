package norverix;

import java.util.List;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.class_4844;

/**
 * One chain between two players, stored as the pair of their UUIDs.
 */
public class PlayerChain {
    public static final Codec<PlayerChain> CODEC = class_4844.field_25122.listOf().xmap(
            uuids -> new PlayerChain(uuids.get(0), uuids.get(1)), chain -> List.of(chain.player1, chain.player2));

    public final UUID player1, player2;

    public PlayerChain(UUID player1, UUID player2) {
        this.player1 = player1;
        this.player2 = player2;
    }
}
