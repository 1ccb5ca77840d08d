/*
 * Keeps the server's chains between pairs of player UUIDs and derives from them the groups of
 * players linked directly or through other chains. Chains load from ChainState when the server
 * starts and are saved after each add or remove and on stopping. Every change edits activeChains,
 * rebuilds connectedGroups with updateGroups, then saves. Both lists are static and shared across
 * every caller.
 */
package norverix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class ChainManager {
    
    // MASTER LISTS (The "Truth")
    public static final List<PlayerChain> activeChains = new ArrayList<>();
    /**
     * Built only by updateGroups from activeChains, so it goes stale if activeChains changes
     * without that call. Players in no chain belong to no group.
     */
    public static final List<Set<UUID>> connectedGroups = new ArrayList<>();

    public static void register() {
        
        // --- TICK LOOP ---
        ServerTickEvents.START_WORLD_TICK.register((level) -> {
            // Runs the shared managers only for the level equal to class_1937.field_25179, once
            // per tick of that level.
            if (level.method_27983() == net.minecraft.class_1937.field_25179) {
                SharedStatsManager.tick(level);
                SharedInventoryManager.tick(level);
            }
        });

        // --- LIFECYCLE EVENTS ---

        // 1. ON SERVER START: Load data from disk
        ServerLifecycleEvents.SERVER_STARTED.register((server) -> {
            System.out.println("NorveRix: [EVENT] Server Started. Loading chains...");
            net.minecraft.class_3218 overworld = server.method_30002();
            
            ChainState state = ChainState.getServerState(overworld);
            activeChains.clear();
            // Replaces rather than appends, so a restart in the same process does not double the
            // chains. Groups are rebuilt because only chains are read from state.
            activeChains.addAll(state.chains);
            updateGroups();
            
            System.out.println("NorveRix: [LOAD] Loaded " + activeChains.size() + " chains.");
        });

        // 2. ON SERVER STOP: Save data and clear the static lists
        ServerLifecycleEvents.SERVER_STOPPING.register((server) -> {
            System.out.println("NorveRix: [EVENT] Server Stopping. Saving...");
            net.minecraft.class_3218 overworld = server.method_30002();
            saveState(overworld);
            
            // Wipe memory so a restart starts clean
            activeChains.clear();
            connectedGroups.clear();
            System.out.println("NorveRix: [CLEANUP] Static data cleared.");
        });
    }

    // --- ACTION METHODS ---

    public static void addChain(net.minecraft.class_3218 level, PlayerChain chain) {
        // Runs while activeChains and connectedGroups still lack this chain.
        SharedInventoryManager.joinGroups(level, chain.player1, chain.player2);
        activeChains.add(chain);
        updateGroups();

        // Both players now share one group, so the first match is that merged group. For example,
        // existing A-B and C-D plus a new B-C syncs {A,B,C,D}.
        for (Set<UUID> group : connectedGroups) {
            if (group.contains(chain.player1) || group.contains(chain.player2)) {
                SharedStatsManager.syncGroupToLowest(level, group);
                break;
            }
        }
        saveState(level);
    }

    public static void removeChain(net.minecraft.class_3218 level, PlayerChain chain, net.minecraft.class_3222... knownPlayers) {
        // The group is looked up before removal because removing can split it. Dropping B-C from
        // A-B, B-C, C-D leaves {A,B} and {C,D}, and no group would then hold both players.
        Set<UUID> targetGroup = null;
        for (Set<UUID> group : connectedGroups) {
            if (group.contains(chain.player1) && group.contains(chain.player2)) {
                targetGroup = group;
                break;
            }
        }
        
        if (targetGroup != null && level.method_64395().method_8355(ModGameRules.SHARE_INVENTORY)) {
            SharedInventoryManager.distributeGroupInventory(level, targetGroup, knownPlayers);
        }

        // remove uses equals and drops only the first match. An absent chain changes nothing here
        // but still triggers a rebuild and a save.
        activeChains.remove(chain);
        updateGroups();
        saveState(level);
    }

    // Rebuilds the connected player groups with a breadth-first search over the chains
    public static void updateGroups() {
        connectedGroups.clear();
        Map<UUID, Set<UUID>> adjacency = new HashMap<>();
        for (PlayerChain chain : activeChains) {
            adjacency.computeIfAbsent(chain.player1, k -> new HashSet<>()).add(chain.player2);
            adjacency.computeIfAbsent(chain.player2, k -> new HashSet<>()).add(chain.player1);
        }
        Set<UUID> visited = new HashSet<>();
        // Each unvisited UUID seeds a group, and the queue grows it to all UUIDs reachable through
        // chains. For example, A-B, B-C and D-E give {A,B,C} and {D,E}.
        for (UUID uuid : adjacency.keySet()) {
            if (!visited.contains(uuid)) {
                Set<UUID> group = new HashSet<>();
                Queue<UUID> queue = new LinkedList<>();
                queue.add(uuid);
                visited.add(uuid);
                group.add(uuid);
                while(!queue.isEmpty()) {
                    UUID current = queue.poll();
                    if (adjacency.containsKey(current)) {
                        for (UUID neighbor : adjacency.get(current)) {
                            if (!visited.contains(neighbor)) {
                                visited.add(neighbor);
                                group.add(neighbor);
                                queue.add(neighbor);
                            }
                        }
                    }
                }
                connectedGroups.add(group);
            }
        }
    }

    private static void saveState(net.minecraft.class_3218 level) {
        ChainState state = ChainState.getServerState(level);
        // Copies the list and calls method_80 only when the stored list differs by equals, so an
        // unchanged save skips both.
        if (!state.chains.equals(activeChains)) {
            state.chains.clear();
            state.chains.addAll(activeChains);
            state.method_80();
        }
    }
}
