/*
 * Keeps health, food level and saturation in step across each connected group while SHARE_VITALITY
 * is on. When the rule turns on, tick first pulls every group down to its lowest values; then, on
 * each tick, processGroup sums each member's change since its stored PlayerState and adds that
 * total to every member's own baseline. lastStates holds those baselines and is rewritten at the
 * end of each group pass, so each change is counted once.
 */
package norverix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2749;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8043;

public class SharedStatsManager {
    private record PlayerState(float health, int foodLevel, float saturation) {}
    /**
     * Baseline per player, as last set or seen; a missing entry defaults to the current values and
     * so gives a zero change.
     */
    private static final Map<UUID, PlayerState> lastStates = new HashMap<>();

    /**
     * Starts true, so a server that starts with the rule on skips the sync-to-lowest step; only an
     * off-to-on change runs it.
     */
    private static boolean wasSharedStatsEnabled = true;

    /**
     * Sets every live member to the group minimum of each value and records that as its baseline.
     * Food and saturation start their search at 20, so nothing above 20 can be the minimum; for
     * example, food levels 18 and 14 give 14 to both. Only members whose values changed are sent a
     * class_2749 packet.
     */
    public static void syncGroupToLowest(class_3218 world, Set<UUID> group) {
        List<class_3222> players = new ArrayList<>();
        for (UUID uuid : group) {
            class_3222 p = world.method_8503().method_3760().method_14602(uuid);
            if (p != null && p.method_5805()) players.add(p);
        }

        if (players.isEmpty()) return;

        float minHealth = Float.MAX_VALUE;
        int minFood = 20;
        float minSat = 20.0f;

        for (class_3222 p : players) {
            if (p.method_6032() < minHealth) minHealth = p.method_6032();
            if (p.method_7344().method_7586() < minFood) minFood = p.method_7344().method_7586();
            if (p.method_7344().method_7589() < minSat) minSat = p.method_7344().method_7589();
        }

        for (class_3222 p : players) {

            boolean changed = false;
            if (Math.abs(p.method_6032() - minHealth) > 0.01) {
                p.method_6033(minHealth);
                changed = true;
            }

            if (p.method_7344().method_7586() != minFood || p.method_7344().method_7589() != minSat) {
                p.method_7344().method_7580(minFood);
                p.method_7344().method_7581(minSat);
                changed = true;
            }

            if (changed) {
                p.field_13987.method_14364(new class_2749(p.method_6032(), p.method_7344().method_7586(), p.method_7344().method_7589()));
            }

            lastStates.put(p.method_5667(), new PlayerState(minHealth, minFood, minSat));
        }
    }

    public static void tick(class_3218 world) {
        boolean isEnabled = world.method_64395().method_8355(ModGameRules.SHARE_VITALITY);

        if (!wasSharedStatsEnabled && isEnabled) {
            for (Set<UUID> group : ChainManager.connectedGroups) {
                syncGroupToLowest(world, group);
            }
        }

        wasSharedStatsEnabled = isEnabled;

        if (!isEnabled) return;

        for (Set<UUID> group : ChainManager.connectedGroups) {
            processGroup(world, group);
        }
    }

    private static void processGroup(class_3218 world, Set<UUID> group) {
        List<class_3222> players = new ArrayList<>();
        for (UUID uuid : group) {
            class_3222 p = world.method_8503().method_3760().method_14602(uuid);
            if (p != null && p.method_5805()) players.add(p);
            // A dead member loses their baseline, so a respawn is no change.
            else lastStates.remove(uuid);
        }
        // With fewer than two live members nothing is shared and baselines stay as they were, so a
        // lone member's changes are passed on once another member returns.
        if (players.size() < 2) return;

        float totalHealthDelta = 0;
        int totalFoodDelta = 0;
        float totalSaturationDelta = 0;

        boolean dirty = false;

        // Sums every member's change, so each member also receives its own change through the
        // total. Example: with baselines of 20 health, A loses 4 and B loses 3, giving a total of
        // -7, so both end at 13.
        for (class_3222 player : players) {
            PlayerState prev = lastStates.getOrDefault(player.method_5667(), new PlayerState(player.method_6032(), player.method_7344().method_7586(), player.method_7344().method_7589()));

            float hDelta = player.method_6032() - prev.health;
            int fDelta = player.method_7344().method_7586() - prev.foodLevel;
            float sDelta = player.method_7344().method_7589() - prev.saturation;

            if (Math.abs(hDelta) > 0.001 || fDelta != 0 || Math.abs(sDelta) > 0.001) {
                totalHealthDelta += hDelta;
                totalFoodDelta += fDelta;
                totalSaturationDelta += sDelta;
                dirty = true;
            }
        }

        if (dirty) {
            for (class_3222 player : players) {
                PlayerState prev = lastStates.getOrDefault(player.method_5667(), new PlayerState(player.method_6032(), player.method_7344().method_7586(), player.method_7344().method_7589()));

                // Health is bounded by 0..method_6063, food by 0..20, and saturation by 0..the new
                // food level.
                float newHealth = Math.clamp(prev.health + totalHealthDelta, 0.0f, player.method_6063());
                int newFood = Math.clamp(prev.foodLevel + totalFoodDelta, 0, 20);
                float newSat = Math.clamp(prev.saturation + totalSaturationDelta, 0.0f, newFood);

                boolean tookDamage = false;

                if (Math.abs(player.method_6032() - newHealth) > 0.01) {
                    player.method_6033(newHealth);
                    // The hurt feedback (fields, class_8043 packet and sound) runs only when the
                    // group total dropped by more than 0.1 and this member's health actually
                    // moved.
                    if (totalHealthDelta < -0.1) {
                        player.field_6037 = true;
                        player.field_6235 = 10;
                        player.field_6254 = 10;
                        tookDamage = true;
                    }
                }

                player.method_7344().method_7580(newFood);
                player.method_7344().method_7581(newSat);

                if (tookDamage) {
                    player.field_13987.method_14364(new class_2749(player.method_6032(), player.method_7344().method_7586(), player.method_7344().method_7589()));
                    player.field_13987.method_14364(new class_8043(player));
                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_15115, class_3419.field_15248, 1.0f, 1.0f);
                }
            }
        }

        // Live values after the writes become the new baselines, so the next tick measures only
        // fresh changes.
        for (class_3222 player : players) {
            lastStates.put(player.method_5667(), new PlayerState(player.method_6032(), player.method_7344().method_7586(), player.method_7344().method_7589()));
        }
    }
}
