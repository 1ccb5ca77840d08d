/*
 * Keeps the inventories of each connected group identical while the SHARE_INVENTORY rule is on,
 * and splits them back out when it turns off. tick watches the rule for on/off edges, then runs
 * processGroup for each group; processGroup compares every member's live inventory with its stored
 * baseline in lastKnownInventories, folds every change into one consensus snapshot and writes that
 * to all members. joinGroups moves a newcomer's items into a source inventory and copies the
 * result across both players' groups, while distributeGroupInventory deals one member's copy out
 * round-robin. All state is static, so every call shares one baseline map and one edge flag.
 */
package norverix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import norverix.mixin.ServerPlayerGameModeAccessor;

public class SharedInventoryManager {
    /**
     * Per-player copy of the snapshot last written or recorded for that player; processGroup
     * treats any index where the live inventory differs from it as that player's own change, and a
     * missing entry marks the player as new to the group.
     */
    private static final Map<UUID, List<class_1799>> lastKnownInventories = new HashMap<>();

    /**
     * Previous tick's rule value, used to detect edges; because it starts true, a first tick with
     * the rule already off runs the opt-out split once.
     */
    private static boolean wasSharedInventoryEnabled = true;

    public static void tick(class_3218 world) {
        boolean isEnabled = world.method_64395().method_8355(ModGameRules.SHARE_INVENTORY);

        // 1. OPT OUT
        if (wasSharedInventoryEnabled && !isEnabled) {
            // Each group is dealt out from one member's copy; the map is then cleared so baselines
            // of offline members do not survive into a later re-enable.
            for (Set<UUID> group : ChainManager.connectedGroups) {
                distributeGroupInventory(world, group, null);
            }
            lastKnownInventories.clear();
        }

        // 2. OPT IN
        if (!wasSharedInventoryEnabled && isEnabled) {
            // Clearing on re-enable makes every member look new, so processGroup adds each
            // member's separate items into the consensus instead of reading their differences as
            // changes.
            lastKnownInventories.clear();
        }

        wasSharedInventoryEnabled = isEnabled;

        // 3. ACTIVE PHASE
        if (!isEnabled) return;

        for (Set<UUID> group : ChainManager.connectedGroups) {
            processGroup(world, group);
        }
    }

    /**
     * Moves everything from the target's inventory into the source's, dropping what does not fit
     * at the source player, then writes the source's resulting inventory to every live member of
     * both players' groups and stores it as their baseline. The method itself does not change
     * ChainManager.connectedGroups; it only aligns inventories and baselines.
     */
    public static void joinGroups(class_3218 world, UUID sourceId, UUID targetId) {
        if (!world.method_64395().method_8355(ModGameRules.SHARE_INVENTORY)) return;

        var sourceP = world.method_8503().method_3760().method_14602(sourceId);
        var targetP = world.method_8503().method_3760().method_14602(targetId);
        if (sourceP == null || targetP == null) return;

        Set<UUID> sourceGroup = findGroup(sourceId);
        Set<UUID> targetGroup = findGroup(targetId);

        // Only an existing shared group counts as already linked; two ungrouped players go on to
        // merge.
        if (sourceGroup != null && sourceGroup == targetGroup) return; // Already linked

        // Ungrouped players stand as one-member sets so the union below still covers them.
        if (sourceGroup == null) sourceGroup = Set.of(sourceId);
        if (targetGroup == null) targetGroup = Set.of(targetId);

        class_1661 sourceInv = sourceP.method_31548();
        class_1661 targetInv = targetP.method_31548();

        List<class_1799> itemsToMerge = getSnapshot(targetInv);
        // The target is emptied first so its items are not counted twice once the source's result
        // is copied back to it.
        targetInv.method_5448();

        for (class_1799 stack : itemsToMerge) {
            if (stack.method_7960()) continue;

            // A stack that method_7394 rejects is dropped at the source player rather than lost.
            if (!sourceInv.method_7394(stack)) {
                class_1542 item = sourceP.method_7328(stack, false);
                if (item != null) {
                    item.method_6975();
                    item.method_6981(sourceP);
                }
            }
        }

        // Every listed member, the target included, receives this one copy, so whatever they held
        // that differs from it is replaced.
        List<class_1799> finalState = getSnapshot(sourceInv);
        Set<UUID> allPlayers = new HashSet<>(sourceGroup);
        allPlayers.addAll(targetGroup);

        for (UUID uuid : allPlayers) {
            class_3222 p = world.method_8503().method_3760().method_14602(uuid);
            if (p != null && p.method_5805()) {
                // Strict mode writes every differing index with no exception, and the baseline is
                // set to the same copy so the next processGroup sees no change for this player.
                applySnapshot(p, finalState, true);
                lastKnownInventories.put(p.method_5667(), deepCopy(finalState));
                p.field_7512.method_7623();
            }
        }
    }

    /**
     * Linear scan returning the first group that contains the player, or null when the player is
     * in none.
     */
    private static Set<UUID> findGroup(UUID player) {
        for (Set<UUID> group : ChainManager.connectedGroups) {
            if (group.contains(player)) return group;
        }
        return null;
    }

    /**
     * Builds the consensus in three steps: start from the first live member's baseline (or live
     * copy), fold in each member's changes in iteration order, then write it to everyone and store
     * it as every member's baseline. When two members change the same index differently, the later
     * one wins, except for damage-only changes, whose deltas add up.
     */
    private static void processGroup(class_3218 world, Set<UUID> group) {
        List<class_3222> players = new ArrayList<>();
        for (UUID uuid : group) {
            class_3222 p = world.method_8503().method_3760().method_14602(uuid);
            if (p != null && p.method_5805()) players.add(p);
        }
        // A lone live member has nothing to share with, and its baseline is left as it was.
        if (players.size() < 2) return;

        // Starting from a baseline rather than live state lets the first member's own edits be
        // found by the comparison below like anyone else's.
        List<class_1799> baseState = lastKnownInventories.get(players.get(0).method_5667());
        if (baseState == null) baseState = getSnapshot(players.get(0).method_31548());
        List<class_1799> consensus = deepCopy(baseState);

        for (class_3222 player : players) {
            List<class_1799> previous = lastKnownInventories.get(player.method_5667());
            List<class_1799> current = getSnapshot(player.method_31548());

            // A member without a baseline brings its whole inventory: the first member's is
            // already the base, while the others' stacks are added through addItemToSnapshot and
            // any overflow is dropped at that member.
            if (previous == null) {
                if (player != players.get(0)) {
                    for (class_1799 stack : current) {
                        if (stack.method_7960()) continue;
                        class_1799 remainder = addItemToSnapshot(consensus, stack);
                        if (!remainder.method_7960()) {
                            // Drop whatever does not fit into the shared snapshot
                            class_1542 itemEntity = player.method_7328(remainder, false);
                            if (itemEntity != null) {
                                itemEntity.method_6975();
                                itemEntity.method_6981(player);
                            }
                        }
                    }
                }
                lastKnownInventories.put(player.method_5667(), deepCopy(current));
                continue;
            }

            // Relies on previous and consensus having as many entries as the live inventory, which
            // holds while all come from inventories of one size.
            for (int i = 0; i < current.size(); i++) {
                class_1799 curStack = current.get(i);
                class_1799 prevStack = previous.get(i);
                class_1799 conStack = consensus.get(i);

                if (!class_1799.method_7973(curStack, prevStack)) {

                    if (class_1799.method_7984(curStack, prevStack) && curStack.method_7963() && onlyDamageChanged(prevStack, curStack)) {
                        // Example: two members start at damage 10 and reach 11 and 12; the
                        // consensus gets +1 and then +2, ending at 13. A delta of -3 is zeroed
                        // below, while -5 passes through.
                        int damageDelta = curStack.method_7919() - prevStack.method_7919();

                        // Small durability gains are ignored
                        if (damageDelta < 0 && damageDelta > -5) {
                            damageDelta = 0;
                        }

                        // The delta applies only if the consensus still holds the same item here;
                        // if an earlier member replaced the entry, this delta is ignored.
                        if (class_1799.method_7984(conStack, curStack)) {
                            int newDamage = conStack.method_7919() + damageDelta;
                            // Clamped to 0..method_7936; reaching the upper bound empties the
                            // consensus entry.
                            newDamage = Math.clamp(newDamage, 0, conStack.method_7936());

                            conStack.method_7974(newDamage);

                            if (newDamage >= conStack.method_7936()) {
                                consensus.set(i, class_1799.field_8037);
                            }
                        }
                    } else {
                        consensus.set(i, curStack.method_7972());
                    }
                }
            }
        }

        // Every member's baseline becomes the consensus even where applySnapshot skipped an index,
        // so that skipped difference shows up on the next tick as the member's own change.
        for (class_3222 player : players) {
            boolean changed = applySnapshot(player, consensus, false);
            lastKnownInventories.put(player.method_5667(), deepCopy(consensus));
            if (changed) {
                player.field_7512.method_7623();
                player.field_7498.method_7623();
            }
        }
    }

    /**
     * Gives a copy of previous the damage of current and compares with method_31577, so true means
     * the stacks differ in nothing but damage.
     */
    private static boolean onlyDamageChanged(class_1799 previous, class_1799 current) {
        class_1799 rewornStack = previous.method_7972();
        rewornStack.method_7974(current.method_7919());
        return class_1799.method_31577(rewornStack, current);
    }

    /**
     * Adds a copy of stack into the snapshot in place: first it tops up entries matching by
     * method_31577 up to method_7914, then it puts the rest into the first empty entry; it returns
     * what is left, or field_8037 when everything fitted. Example: an entry of 60 with a limit of
     * 64 takes 4 of 10, and the other 6 go to the first empty index. The entries changed are the
     * snapshot's own copies, not live stacks.
     */
    private static class_1799 addItemToSnapshot(List<class_1799> snapshot, class_1799 stack) {
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 toAdd = stack.method_7972();

        for (class_1799 existing : snapshot) {
            if (class_1799.method_31577(existing, toAdd)) {
                int space = existing.method_7914() - existing.method_7947();
                if (space > 0) {
                    int transfer = Math.min(space, toAdd.method_7947());
                    existing.method_7933(transfer);
                    toAdd.method_7934(transfer);
                    if (toAdd.method_7960()) return class_1799.field_8037;
                }
            }
        }

        if (!toAdd.method_7960()) {
            for (int i = 0; i < snapshot.size(); i++) {
                if (snapshot.get(i).method_7960()) {
                    snapshot.set(i, toAdd.method_7972());
                    return class_1799.field_8037;
                }
            }
        }

        return toAdd;
    }

    /**
     * Takes the first live member's inventory as the group's items, empties every member and
     * removes their baselines, then deals the items out. Players in playersToPopulate take
     * precedence over the server lookup for matching ids; a null array, as tick passes, uses the
     * lookup alone.
     */
    public static void distributeGroupInventory(class_3218 world, Set<UUID> group, class_3222... playersToPopulate) {
        List<class_3222> players = new ArrayList<>();
        for (UUID uuid : group) {
            class_3222 p = null;
            if (playersToPopulate != null) {
                for (class_3222 currentp : playersToPopulate) {
                    if (currentp.method_5667().equals(uuid)) {
                        p = currentp;
                        break;
                    }
                }
            }
            if (p == null) {
                p = world.method_8503().method_3760().method_14602(uuid);
            }
            if (p != null && p.method_5805()) players.add(p);
        }

        if (players.isEmpty()) return;
        System.out.println("Found " + players.size() + " players to distribute to.");

        List<class_1799> sharedLoot = getSnapshot(players.get(0).method_31548());

        for (class_3222 p : players) {
            p.method_31548().method_5448();
            lastKnownInventories.remove(p.method_5667());
        }

        // Example with members A, B and C: the first stack goes to A and the turn moves to B; if B
        // refuses the next stack, C gets it and the turn returns to A. After a full round of
        // refusals the stack is dropped at the first member.
        int playerIndex = 0;
        for (class_1799 stack : sharedLoot) {
            if (stack.method_7960()) continue;

            boolean placed = false;
            for (int attempt = 0; attempt < players.size(); attempt++) {
                class_3222 currentTarget = players.get(playerIndex);

                if (currentTarget.method_31548().method_7394(stack)) {
                    placed = true;
                    playerIndex = (playerIndex + 1) % players.size();
                    break;
                }
                playerIndex = (playerIndex + 1) % players.size();
            }

            if (!placed) {
                class_3222 dropTarget = players.get(0);
                class_1542 entity = dropTarget.method_7328(stack, false);
                if (entity != null) entity.method_6981(dropTarget);
            }
        }

        for (class_3222 p : players) {
            p.field_7512.method_7623();
            p.field_7498.method_7623();
        }
    }

    /**
     * Copies every index from 0 below method_5439, so the list has the inventory's size and holds
     * its own stack copies.
     */
    private static List<class_1799> getSnapshot(class_1661 inv) {
        List<class_1799> list = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            list.add(inv.method_5438(i).method_7972());
        }
        return list;
    }

    /**
     * Writes a copy of each differing entry and reports whether any was written; a size mismatch
     * writes nothing and returns false. In non-strict mode one index is left alone: the one
     * returned by method_67532, when both entries match by method_7984, the new one is non-empty,
     * the current one passes method_7963, and the accessor's getIsDestroyingBlock is true.
     */
    private static boolean applySnapshot(class_3222 player, List<class_1799> snapshot, boolean forceStrict) {
        class_1661 inv = player.method_31548();
        if (snapshot.size() != inv.method_5439()) return false;

        boolean modified = false;

        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 newStack = snapshot.get(i);
            class_1799 currentStack = inv.method_5438(i);

            if (!class_1799.method_7973(currentStack, newStack)) {

                if (!forceStrict &&
                        inv.method_67532() == i &&
                        class_1799.method_7984(currentStack, newStack) &&
                        !newStack.method_7960() &&
                        currentStack.method_7963()) {

                    ServerPlayerGameModeAccessor gameMode = (ServerPlayerGameModeAccessor) player.field_13974;
                    if (gameMode.getIsDestroyingBlock()) {
                        continue;
                    }
                }

                inv.method_5447(i, newStack.method_7972());
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Stored baselines get their own copies so later edits to the consensus or to live stacks
     * cannot change them.
     */
    private static List<class_1799> deepCopy(List<class_1799> source) {
        List<class_1799> copy = new ArrayList<>();
        for (class_1799 s : source) copy.add(s.method_7972());
        return copy;
    }
}
