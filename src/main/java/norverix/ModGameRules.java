/*
 * Registers two boolean game rules, both defaulting to true, under category
 * class_5198.field_24100. removeChain reads SHARE_INVENTORY before handing out inventory.
 */
package norverix;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;

public class ModGameRules {

    // Switch 1: Inventory Sharing
    public static final class_1928.class_4313<class_1928.class_4310> SHARE_INVENTORY =
            GameRuleRegistry.register("norverix:share_inventory",
                    class_1928.class_5198.field_24100,
                    GameRuleFactory.createBooleanRule(true));

    // Switch 2: Vitality Sharing
    public static final class_1928.class_4313<class_1928.class_4310> SHARE_VITALITY =
            GameRuleRegistry.register("norverix:share_vitality",
                    class_1928.class_5198.field_24100,
                    GameRuleFactory.createBooleanRule(true));

    /**
     * Calling it initializes the class, which runs both registrations above.
     */
    public static void register() {
    }
}
