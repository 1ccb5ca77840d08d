/*
 * Holds the client's copy of chains, which three server payloads update. Each client tick pulls
 * the local player toward any chained partner it can find. Payload handlers defer list changes to
 * the client thread, where this tick and ChainRenderPipeline read clientChains. Only the body
 * resolved from the local player is changed, and the partner is only read.
 */
package norverix;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class ClientChainManager {

    /**
     * add does not check for duplicates, so a repeated payload adds a second entry. The break
     * handler's removeIf drops every match, in either player order.
     */
    public static final List<ChainPayload> clientChains = new ArrayList<>();

    private static final double MAX_PULL_FORCE = 0.35; 
    private static final double CHAIN_LENGTH = 5;
    /**
     * Pull begins past 4.7 and grows by 0.15 per unit of stretch, up to 0.35, which is reached
     * near 7.03. For example, distance 5.7 gives 0.15, or 0.225 when method_24828 is false.
     */
    private static final double TENSION_START = 4.7;
    private static final double PULL_STRENGTH = 0.15;
    
    // Stronger pull while airborne
    private static final double AIR_PULL_MULT = 1.5; 

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ChainPayload.TYPE, (payload, context) -> 
            context.client().execute(() -> clientChains.add(payload)));

        ClientPlayNetworking.registerGlobalReceiver(ChainBreakPayload.TYPE, (payload, context) -> 
            context.client().execute(() -> clientChains.removeIf(c -> 
                (c.player1().equals(payload.player1()) && c.player2().equals(payload.player2())) ||
                (c.player1().equals(payload.player2()) && c.player2().equals(payload.player1()))
            )));

        ClientPlayNetworking.registerGlobalReceiver(ChainResetPayload.TYPE, (payload, context) -> 
            context.client().execute(clientChains::clear));

        ClientTickEvents.END_CLIENT_TICK.register((client) -> {
            if (client.field_1687 != null && client.field_1724 != null) {
                applyClientPhysics(client);
            }
        });
    }

    private static void applyClientPhysics(class_310 client) {
        class_746 me = client.field_1724;
        if (me == null) return;

        // A player in several chains is pulled once per chain each tick, in list order. A partner
        // not found in method_18112 is skipped.
        for (ChainPayload chain : clientChains) {
            UUID partnerUUID = null;
            if (chain.player1().equals(me.method_5667())) partnerUUID = chain.player2();
            else if (chain.player2().equals(me.method_5667())) partnerUUID = chain.player1();
            
            if (partnerUUID != null) {
                class_1297 partner = null;
                for(class_1297 e : client.field_1687.method_18112()) {
                     if (e.method_5667().equals(partnerUUID)) {
                         partner = e;
                         break;
                     }
                }
                if (partner != null) {
                    solvePhysicsForClient(me, partner);
                }
            }
        }
    }

    private static void solvePhysicsForClient(class_746 me, class_1297 partner) {
        // Each side uses method_5854 when it is non-null. If both sides resolve to the same
        // entity, nothing is pulled.
        class_1297 body1 = (me.method_5854() != null) ? me.method_5854() : me;
        class_1297 body2 = (partner.method_5854() != null) ? partner.method_5854() : partner;

        if (body1 == body2) return;

        class_243 pos1 = body1.method_73189();
        class_243 pos2 = body2.method_73189();
        double currentDist = pos1.method_1022(pos2);

        if (currentDist > TENSION_START) {
            class_243 difference = pos2.method_1020(pos1);
            class_243 direction = difference.method_1029();
            
            double stretch = currentDist - TENSION_START;
            
            double springForce = PULL_STRENGTH * stretch;
            // The cap is applied before airFactor, so the largest added amount is 0.35 × 1.5 =
            // 0.525.
            if (springForce > MAX_PULL_FORCE) springForce = MAX_PULL_FORCE;

            // Check if airborne
            double airFactor = !body1.method_24828() ? AIR_PULL_MULT : 1.0;

            class_243 currentVel = body1.method_18798();
            // Apply force multiplied by factor
            class_243 newVel = currentVel.method_1019(direction.method_1021(springForce * airFactor));
            
            body1.method_18799(newVel);
        }
        
        // Beyond 5, both blocks run. This one re-reads velocity through method_18798 after the
        // first block's update, but it reuses pos1 and pos2 from before either change.
        if (currentDist > CHAIN_LENGTH) {
             class_243 difference = pos2.method_1020(pos1);
             class_243 direction = difference.method_1029();
             class_243 myVel = body1.method_18798();
             double dot = myVel.method_1026(direction);

             // Remove the velocity component pointing away from the partner
             if (dot < 0) {
                 class_243 componentToKill = direction.method_1021(dot);
                 class_243 tangentVelocity = myVel.method_1020(componentToKill);
                 body1.method_18799(tangentVelocity);
             }
             
             class_243 targetPos = pos2.method_1020(direction.method_1021(CHAIN_LENGTH));
             double correctionStrength = 0.5; 
             class_243 error = targetPos.method_1020(pos1);
             class_243 adjustment = error.method_1021(correctionStrength);
             body1.method_5784(class_1313.field_6305, adjustment);
        }
    }
}
