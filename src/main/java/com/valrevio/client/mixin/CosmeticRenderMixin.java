/*
 * Draws up to three equipped cosmetics (a cape, wings and a hat) as textured quads at the end of a
 * render method on class_1007, but only for the player whose UUID matches the client's own player.
 * onRender checks the player, asks CosmeticTextureCache to preload equipped textures, then calls
 * drawCape, drawWings and drawHat in that order. Each of these looks up its entry in
 * CosmeticManager, resolves a texture, and emits vertices through vert or colVert between a push
 * and a pop of the shared matrix stack. Any exception raised while drawing is caught and dropped.
 */
package com.valrevio.client.mixin;

import com.valrevio.client.cosmetics.CosmeticManager;
import com.valrevio.client.cosmetics.CosmeticTextureCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_742;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class CosmeticRenderMixin {

    /**
     * Injected at TAIL, so the cosmetics are drawn after the original method body, with the same
     * matrices, vertex consumers and light it was given.
     */
    @Inject(method = "method_4215", at = @At("TAIL"))
    private void onRender(
            class_742 player,
            float yaw,
            float tickDelta,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        try {
            class_310 mc = class_310.method_1551();
            // Returns early when the client has no player, because the UUID comparison below would
            // otherwise dereference null.
            if (mc.field_1724 == null) return;
            // Only the client's own player gets cosmetics; every other rendered player fails this
            // identifier comparison and is skipped.
            if (!player.method_5667().equals(mc.field_1724.method_5667())) return;
            // Preload runs on each call, before the draws, so that the get lookups below can find
            // textures. A texture that is still missing makes the cape and hat skip, while the
            // wings fall back to another texture.
            CosmeticTextureCache.INSTANCE.preloadEquipped();
            drawCape(player, matrices, vertexConsumers, light, tickDelta);
            drawWings(player, matrices, vertexConsumers, light, tickDelta);
            drawHat(player, matrices, vertexConsumers, light, tickDelta);
        } catch (Exception ignored) {}
    }

    private static void drawCape(
            class_742 player,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            float tickDelta
    ) {
        CosmeticManager.CosmeticEntry cape = CosmeticManager.INSTANCE.getEquipped(
                CosmeticManager.CosmeticType.CAPE);
        if (cape == null) return;

        class_2960 tex = CosmeticTextureCache.INSTANCE.get(cape);
        if (tex == null) return;

        // The push is balanced by the pop in finally, so the caller's matrix stack comes back
        // unchanged even if a vertex call throws. Without that pairing, these transforms would
        // carry into the later cosmetics.
        matrices.method_22903();
        try {
            // Body yaw is interpolated by tickDelta between field_6220 and field_6283. For
            // example, 10 and 30 at tickDelta 0.5 give 20, so the rotation is 180 - 20 = 160
            // degrees.
            float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));
            // Lifts the anchor 1.5 up and 0.125 along z after the yaw turn, then tilts the quad 6
            // degrees.
            matrices.method_22904(0, 1.5, 0.125);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(6f));

            class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(tex));
            class_4587.class_4665 entry = matrices.method_23760();

            float capeW = 0.625f;
            float capeH = 1.0f;
            // The UVs select a 21 by 32 texel region of a 64-texel texture: u runs from 1/64 to
            // 22/64 and v from 2/64 to 34/64.
            float u0 = 1.0f / 64, v0 = 2.0f / 64;
            float u1 = 22.0f / 64, v1 = 34.0f / 64;

            // Corners go top-left, top-right, bottom-right, bottom-left. With a width of 0.625, x
            // spans -0.3125 to 0.3125, and the quad hangs 1.0 down from the anchor.
            vert(consumer, entry, -capeW / 2, 0,      0, u0, v0, light);
            vert(consumer, entry,  capeW / 2, 0,      0, u1, v0, light);
            vert(consumer, entry,  capeW / 2, -capeH, 0, u1, v1, light);
            vert(consumer, entry, -capeW / 2, -capeH, 0, u0, v1, light);
        } finally {
            matrices.method_22909();
        }
    }

    private static void drawWings(
            class_742 player,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            float tickDelta
    ) {
        CosmeticManager.CosmeticEntry wings = CosmeticManager.INSTANCE.getEquipped(
                CosmeticManager.CosmeticType.WINGS);
        if (wings == null) return;

        // Unlike the cape and hat, the wings still draw when the cache has no texture, using the
        // elytra texture path instead.
        class_2960 tex = CosmeticTextureCache.INSTANCE.get(wings);
        class_2960 useTex = tex != null
                ? tex
                : class_2960.method_60656("textures/entity/elytra.png");

        matrices.method_22903();
        try {
            float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));
            matrices.method_22904(0, 1.2, 0.125);

            class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(useTex));
            class_4587.class_4665 entry = matrices.method_23760();

            float wingR = 0.65f;
            float wingH = 0.65f;

            // Right wing: it runs from the centre line out to x = 0.65, and its lower tip sits at
            // x = 0.585 (0.65 * 0.9), y = -0.65. Every vertex is tinted with (0.2, 0.6, 0.9) at
            // alpha 0.85.
            colVert(consumer, entry, 0,       0.25f,    0, 0.2f, 0.6f, 0.9f, 0.85f, 0f, 0f, light);
            colVert(consumer, entry, wingR,   0.05f,    0, 0.2f, 0.6f, 0.9f, 0.85f, 1f, 0f, light);
            colVert(consumer, entry, wingR * 0.9f, -wingH, 0, 0.2f, 0.6f, 0.9f, 0.85f, 1f, 1f, light);
            colVert(consumer, entry, 0,       -wingH * 0.5f, 0, 0.2f, 0.6f, 0.9f, 0.85f, 0f, 1f, light);

            // The left wing negates x and lists the same corners in reverse cycle order, so after
            // mirroring its winding matches the right wing's.
            colVert(consumer, entry, 0,        0.25f,   0, 0.2f, 0.6f, 0.9f, 0.85f, 0f, 0f, light);
            colVert(consumer, entry, 0,        -wingH * 0.5f, 0, 0.2f, 0.6f, 0.9f, 0.85f, 0f, 1f, light);
            colVert(consumer, entry, -wingR * 0.9f, -wingH, 0, 0.2f, 0.6f, 0.9f, 0.85f, 1f, 1f, light);
            colVert(consumer, entry, -wingR,   0.05f,   0, 0.2f, 0.6f, 0.9f, 0.85f, 1f, 0f, light);
        } finally {
            matrices.method_22909();
        }
    }

    private static void drawHat(
            class_742 player,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            float tickDelta
    ) {
        CosmeticManager.CosmeticEntry hat = CosmeticManager.INSTANCE.getEquipped(
                CosmeticManager.CosmeticType.HAT);
        if (hat == null) return;

        class_2960 tex = CosmeticTextureCache.INSTANCE.get(hat);
        if (tex == null) return;

        matrices.method_22903();
        try {
            // Head yaw (field_6259 to field_6241) is used instead of body yaw, so the hat turns
            // with the head.
            float headYaw = class_3532.method_17821(tickDelta, player.field_6259, player.field_6241);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - headYaw));
            matrices.method_22904(0, 2.0, 0);

            class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(tex));
            class_4587.class_4665 entry = matrices.method_23760();

            float half = 0.28f;
            // Brim: a flat square at y = 0 whose half-size is 0.28 * 1.5 = 0.42, so it is 0.84
            // across.
            vert(consumer, entry, -half * 1.5f, 0, -half * 1.5f, 0f, 0f, light);
            vert(consumer, entry,  half * 1.5f, 0, -half * 1.5f, 1f, 0f, light);
            vert(consumer, entry,  half * 1.5f, 0,  half * 1.5f, 1f, 1f, light);
            vert(consumer, entry, -half * 1.5f, 0,  half * 1.5f, 0f, 1f, light);
            // Crown: a vertical quad at z = -0.28, 0.56 wide, rising from y = 0 to 0.28 * 2.5 =
            // 0.7.
            vert(consumer, entry, -half, half * 2.5f, -half, 0f, 0f, light);
            vert(consumer, entry,  half, half * 2.5f, -half, 1f, 0f, light);
            vert(consumer, entry,  half, 0,           -half, 1f, 1f, light);
            vert(consumer, entry, -half, 0,           -half, 0f, 1f, light);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Emits one vertex with opaque white colour, so the texture is drawn untinted. It uses the
     * overlay constant field_21444, the caller's light, and the normal (0, 0, 1) transformed by
     * entry.
     */
    private static void vert(
            class_4588 consumer,
            class_4587.class_4665 entry,
            float x, float y, float z,
            float u, float v,
            int light
    ) {
        consumer.method_56824(entry, x, y, z)
                .method_1336(255, 255, 255, 255)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_60831(entry, 0f, 0f, 1f);
    }

    /**
     * Same chain as vert, but the colour comes from the caller's RGBA, which lets the wing
     * vertices be tinted and partly transparent.
     */
    private static void colVert(
            class_4588 consumer,
            class_4587.class_4665 entry,
            float x, float y, float z,
            float r, float g, float b, float a,
            float u, float v,
            int light
    ) {
        consumer.method_56824(entry, x, y, z)
                .method_22915(r, g, b, a)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_60831(entry, 0f, 0f, 1f);
    }
}
