/*
 * Saved world data holding the list of stored chains, encoded as a list of PlayerChain values.
 * getServerState reaches it through the server's method_30002 world whichever world it is given,
 * so every caller reads the same storage.
 */
package norverix;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;

/**
 * The stored chains, kept in the overworld's persistent state so every world reads one list.
 */
public class ChainState extends class_18 {
    /**
     * Decoding copies the saved chains into the state's own list; encoding writes the live list.
     */
    public static final Codec<ChainState> CODEC = PlayerChain.CODEC.listOf().xmap(ChainState::new, state -> state.chains);
    public static final class_10741<ChainState> TYPE = new class_10741<>("norverix_chains", ChainState::new, CODEC, null);

    public final List<PlayerChain> chains = new ArrayList<>();

    public ChainState() {
    }

    private ChainState(List<PlayerChain> chains) {
        this.chains.addAll(chains);
    }

    public static ChainState getServerState(class_3218 world) {
        return world.method_8503().method_30002().method_17983().method_17924(TYPE);
    }
}
