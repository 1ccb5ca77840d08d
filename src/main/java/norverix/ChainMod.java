/*
 * Sets the mod up at start: first the game rules and ChainManager's handlers, then the three
 * server-to-client payload types, a join handler and two commands, chain and unchain. Both
 * commands share one tree shape, built by registerPairCommand around a PairCommand callback. Each
 * command checks ChainManager.activeChains through findChain and changes the list through
 * ChainManager. Then succeed sends the matching payload to every online player and reports back. A
 * joining player gets a reset and then every stored chain.
 */
package norverix;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Main entrypoint: registers the game rules, the chain events, the payload types, the commands and
 * the chain list sent on join.
 */
public class ChainMod implements ModInitializer {

    /**
     * Lets chain and unchain share registerPairCommand; a command returns 1 on success and 0 when
     * it refuses.
     */
    private interface PairCommand {
        int run(class_2168 source, class_3222 player1, class_3222 player2);
    }

    @Override
    public void onInitialize() {
        ModGameRules.register();
        ChainManager.register();

        // Each payload type is registered here with its codec, before the join handler or a
        // command can send one.
        PayloadTypeRegistry.playS2C().register(ChainPayload.TYPE, ChainPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ChainBreakPayload.TYPE, ChainBreakPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ChainResetPayload.TYPE, ChainResetPayload.CODEC);

        // A joining client drops what it knew, then gets every stored chain.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The reset goes first so that the replayed chains replace what the client held
            // instead of adding to it.
            ServerPlayNetworking.send(handler.field_14140, new ChainResetPayload());
            for (PlayerChain chain : ChainManager.activeChains) {
                ServerPlayNetworking.send(handler.field_14140, new ChainPayload(chain.player1, chain.player2));
            }
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerPairCommand(dispatcher, "chain", ChainMod::chain);
            registerPairCommand(dispatcher, "unchain", ChainMod::unchain);
        });
    }

    private static void registerPairCommand(CommandDispatcher<class_2168> dispatcher, String name, PairCommand command) {
        // Builds the name, then player1, then player2. Only the full three-word form runs the
        // command, and the argument names here must match the lookups in executes.
        dispatcher.register(class_2170.method_9247(name).requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player1", class_2186.method_9305())
                        .then(class_2170.method_9244("player2", class_2186.method_9305()).executes(context -> command.run(
                                context.getSource(), class_2186.method_9315(context, "player1"), class_2186.method_9315(context, "player2"))))));
    }

    private static int chain(class_2168 source, class_3222 player1, class_3222 player2) {
        // Self-chains and pairs already chained in either order are refused with result 0; for
        // example, 'chain Dan Cara' after 'chain Cara Dan' is refused.
        if (player1 == player2 || findChain(player1, player2) != null) {
            source.method_9213(class_2561.method_43470(player1 == player2 ? "A player cannot be chained to themselves." : "These players are already chained."));
            return 0;
        }
        // The chain is stored in the command's order, which is also the order of the ChainPayload
        // sent to clients.
        ChainManager.addChain(source.method_9225(), new PlayerChain(player1.method_5667(), player2.method_5667()));
        return succeed(source, "Chained ", player1, player2, new ChainPayload(player1.method_5667(), player2.method_5667()));
    }

    private static int unchain(class_2168 source, class_3222 player1, class_3222 player2) {
        PlayerChain chain = findChain(player1, player2);
        if (chain == null) {
            source.method_9213(class_2561.method_43470("These players are not chained."));
            return 0;
        }
        // The stored chain is what gets removed, while the break payload below carries the
        // command's order, which may be the reverse of the stored one.
        ChainManager.removeChain(source.method_9225(), chain, player1, player2);
        return succeed(source, "Unchained ", player1, player2, new ChainBreakPayload(player1.method_5667(), player2.method_5667()));
    }

    /**
     * Sends the payload to each player listed at that moment, then gives feedback such as 'Chained
     * Anna and Ben.' and returns 1.
     */
    private static int succeed(class_2168 source, String action, class_3222 player1, class_3222 player2, class_8710 payload) {
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
        source.method_9226(() -> class_2561.method_43470(action + player1.method_5477().getString() + " and " + player2.method_5477().getString() + "."), true);
        return 1;
    }

    // The stored chain of the pair, in either order, or null.
    private static PlayerChain findChain(class_3222 player1, class_3222 player2) {
        for (PlayerChain chain : ChainManager.activeChains) {
            if ((chain.player1.equals(player1.method_5667()) && chain.player2.equals(player2.method_5667()))
                    || (chain.player1.equals(player2.method_5667()) && chain.player2.equals(player1.method_5667()))) {
                return chain;
            }
        }
        return null;
    }
}
