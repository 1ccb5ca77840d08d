/*
 * Draws each chain in ClientChainManager as a textured strip between its two players once entities
 * are rendered. render finds both players in the client level, offsets their positions and passes
 * each pair to renderChainSegments. That method rotates the pose by a yaw and pitch computed from
 * the span's direction and splits the span into pieces of at most one unit. renderCross draws each
 * piece as two crossed planes, each built from two faces with opposite normals, all using the
 * first player's light value.
 */
package norverix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_1944;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class ChainRenderPipeline implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Receivers and the physics tick are registered before the render hook that reads
        // clientChains.
        ClientChainManager.register();

        WorldRenderEvents.AFTER_ENTITIES.register((context) -> {
            float partialTick = class_310.method_1551().method_61966().method_60637(true);
            render(context.matrices(), partialTick, context.consumers());
        });
    }

    private void render(class_4587 poseStack, float tickDelta, class_4597 bufferSource) {
        class_310 mc = class_310.method_1551();
        // Returns before any buffer or texture lookup when there is no level, no local player or
        // no chain to draw.
        if (mc.field_1687 == null || mc.field_1724 == null || ClientChainManager.clientChains.isEmpty()) return;

        // Setup
        class_4588 consumer = bufferSource.method_73477(class_1921.method_23578(class_1059.field_5275));
        class_1059 atlas = (class_1059) mc.method_1531().method_4619(class_1059.field_5275);
        if (atlas == null) return;
        
        class_1058 sprite = atlas.method_4608(class_2960.method_12829("minecraft:block/iron_chain"));
        class_243 cameraPos = mc.field_1773.method_19418().method_71156();

        for (ChainPayload chain : ClientChainManager.clientChains) {
            class_1657 p1 = mc.field_1687.method_18470(chain.player1());
            class_1657 p2 = mc.field_1687.method_18470(chain.player2());

            // A chain whose player is missing from the client level is skipped for this frame, not
            // removed.
            if (p1 != null && p2 != null) {
                
                // Both ends get the same (0, 0.8, 0) offset, so the strip keeps the slope between
                // the two sampled positions.
                class_243 pos1 = p1.method_30950(tickDelta).method_1031(0.0D, 0.8D, 0.0D);
                class_243 pos2 = p2.method_30950(tickDelta).method_1031(0.0D, 0.8D, 0.0D);

                // Lighting
                int light = getLight(p1);

                renderChainSegments(poseStack, consumer, pos1, pos2, cameraPos, sprite, light);
            }
        }
    }

    // Packs the block and sky light at the player's position
    private int getLight(class_1657 player) {
        int blockLight = player.method_73183().method_8314(class_1944.field_9282, player.method_24515());
        int skyLight = player.method_73183().method_8314(class_1944.field_9284, player.method_24515());
        // Sky light fills bits 20 and up, and block light fills bits 4 and up. For example, sky 15
        // and block 7 give 15728640 | 112 = 15728752.
        return (skyLight << 20) | (blockLight << 4);
    }

    private void renderChainSegments(class_4587 poseStack, class_4588 consumer, class_243 start, class_243 end, class_243 cameraPos, class_1058 sprite, int light) {
        class_243 diff = end.method_1020(start);
        double distance = diff.method_1033();
        class_243 direction = diff.method_1029();

        double yaw = Math.atan2(direction.field_1352, direction.field_1350);
        // Math.asin returns NaN outside -1..1, so its input comes from the normalized direction.
        // Yaw comes from the first and third components.
        double pitch = Math.asin(-direction.field_1351);

        poseStack.method_22903();
        poseStack.method_22904(start.field_1352 - cameraPos.field_1352, start.field_1351 - cameraPos.field_1351, start.field_1350 - cameraPos.field_1350);
        poseStack.method_22907(class_7833.field_40716.rotation((float) yaw));
        poseStack.method_22907(class_7833.field_40714.rotation((float) pitch));
        
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(45.0f));

        float halfWidth = 0.1f; 
        double step = 1.0;

        // Pieces are one unit long except the last, which takes what remains. Distance 2.5 gives
        // pieces at 0, 1 and 2 with lengths 1, 1 and 0.5, and distance 0 draws nothing.
        for (double d = 0; d < distance; d += step) {
            float segmentLen = (float) Math.min(step, distance - d);
            // Each piece pushes and pops its own translation so that offsets do not add up across
            // iterations. The final outer pop balances the first push.
            poseStack.method_22903();
            poseStack.method_22904(0.0, 0.0, d);

            renderCross(poseStack.method_23760().method_23761(), poseStack.method_23760().method_23762(), consumer, halfWidth, segmentLen, sprite, light);
            
            poseStack.method_22909();
        }
        poseStack.method_22909();
    }

    private void renderCross(Matrix4f pose, Matrix3f normalMatrix, class_4588 consumer, float halfWidth, float length, class_1058 sprite, int light) {
        float u0 = sprite.method_4594();
        float u1 = sprite.method_4577();
        float v0 = sprite.method_4593();
        float v1 = sprite.method_4575();
        
        float vHeight = v1 - v0;
        // V is scaled by length, so a short last piece shows only part of the sprite. Length 0.5
        // stops halfway between v0 and v1, and length 1 reaches v1.
        float textureLimit = v0 + (vHeight * length);
        
        // With halfWidth 0.1 the offset is 0.075, so left and bottom are -0.025 and right and top
        // are 0.175. Each plane spans 0.2 but sits off centre toward positive x and y.
        float offset = halfWidth * 0.75f;
        float left = -halfWidth + offset;
        float right = halfWidth + offset;
        float top = halfWidth + offset;
        float bottom = -halfWidth + offset;

        float zStart = 0;
        float zEnd = length;
        // A plane's two faces sit 0.002 to either side so the opposite-facing quads do not share
        // one surface.
        float bias = 0.002f;

        // Plane 1 (Horizontal-ish)
        // UP Face
        addVertex(consumer, pose, normalMatrix, left, bias, zStart, u0, v0, light, 0, 1, 0);
        addVertex(consumer, pose, normalMatrix, left, bias, zEnd, u0, textureLimit, light, 0, 1, 0);
        addVertex(consumer, pose, normalMatrix, right, bias, zEnd, u1, textureLimit, light, 0, 1, 0);
        addVertex(consumer, pose, normalMatrix, right, bias, zStart, u1, v0, light, 0, 1, 0);

        // DOWN Face
        addVertex(consumer, pose, normalMatrix, right, -bias, zStart, u1, v0, light, 0, -1, 0);
        addVertex(consumer, pose, normalMatrix, right, -bias, zEnd, u1, textureLimit, light, 0, -1, 0);
        addVertex(consumer, pose, normalMatrix, left, -bias, zEnd, u0, textureLimit, light, 0, -1, 0);
        addVertex(consumer, pose, normalMatrix, left, -bias, zStart, u0, v0, light, 0, -1, 0);

        // Plane 2 (Other Axis)
        // RIGHT Face
        addVertex(consumer, pose, normalMatrix, bias, bottom, zStart, u0, v0, light, 1, 0, 0);
        addVertex(consumer, pose, normalMatrix, bias, bottom, zEnd, u0, textureLimit, light, 1, 0, 0);
        addVertex(consumer, pose, normalMatrix, bias, top, zEnd, u1, textureLimit, light, 1, 0, 0);
        addVertex(consumer, pose, normalMatrix, bias, top, zStart, u1, v0, light, 1, 0, 0);

        // LEFT Face
        addVertex(consumer, pose, normalMatrix, -bias, top, zStart, u1, v0, light, -1, 0, 0);
        addVertex(consumer, pose, normalMatrix, -bias, top, zEnd, u1, textureLimit, light, -1, 0, 0);
        addVertex(consumer, pose, normalMatrix, -bias, bottom, zEnd, u0, textureLimit, light, -1, 0, 0);
        addVertex(consumer, pose, normalMatrix, -bias, bottom, zStart, u0, v0, light, -1, 0, 0);
    }

    private void addVertex(class_4588 consumer, Matrix4f pose, Matrix3f normalMatrix, float x, float y, float z, float u, float v, int light, int nx, int ny, int nz) {
        Vector3f normal = new Vector3f(nx, ny, nz);
        // The normal goes through the current normal matrix, and a new vector is made for every
        // vertex.
        normal.mul(normalMatrix);

        consumer.method_22918(pose, x, y, z)
            .method_1336(255, 255, 255, 255)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_60803(light)
            .method_22914(normal.x(), normal.y(), normal.z());
    }
}
