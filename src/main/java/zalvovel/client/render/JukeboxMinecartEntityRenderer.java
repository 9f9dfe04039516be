/*
 * Draws the jukebox minecart. Each frame, extractRenderState copies the entity's rotation and
 * damage-wobble data into a MinecartRenderState. submit then uses only that state to position,
 * turn, wobble and flip the model before queuing it with the jukebox minecart texture.
 */
package zalvovel.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import zalvovel.client.model.JukeboxMinecartModel;
import zalvovel.entity.JukeboxMinecartEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.MinecartRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class JukeboxMinecartEntityRenderer extends EntityRenderer<JukeboxMinecartEntity, MinecartRenderState> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("zalvovel", "textures/entity/jukebox_minecart.png");
    private final JukeboxMinecartModel model;

    public JukeboxMinecartEntityRenderer(EntityRendererProvider.Context ctx, JukeboxMinecartModel model) {
        super(ctx);
        this.model = model;
        // The entity casts a shadow with a radius of 0.7 blocks.
        this.shadowRadius = 0.7f;
    }

    @Override
    public MinecartRenderState createRenderState() {
        return new MinecartRenderState();
    }

    @Override
    public void extractRenderState(JukeboxMinecartEntity entity, MinecartRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.xRot = entity.getXRot(partialTick);
        state.yRot = entity.getYRot(partialTick);
        state.hurtTime = entity.getHurtTime();
        // Damage fades smoothly between ticks and never drops below zero.
        state.damageTime = Math.max(entity.getDamage() - partialTick, 0.0F);
        state.hurtDir = entity.getHurtDir();
    }

    @Override
    public void submit(MinecartRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cameraState) {
        pose.pushPose();

        float yaw = state.yRot;
        float pitch = state.xRot;

        pose.translate(0f, 0.06f, 0f);
        // Turns the model by 180 - yaw about the vertical axis, then tilts it by pitch about Z.
        pose.rotateDegrees(Axis.YP, 180f - yaw);
        pose.rotateDegrees(Axis.ZP, -pitch);

        float hurtTime = state.hurtTime;
        float damageTilt = state.damageTime;
        if (hurtTime > 0f) {
            // Wobbles only while hurtTime is positive. The angle is sin(hurtTime) × damage / 10 ×
            // hurtDir degrees, so damage 10 swings up to about 1 degree either way.
            pose.rotateDegrees(Axis.XP, Mth.sin(hurtTime) * damageTilt / 10f * state.hurtDir);
        }

        // Together with the next two lines, this mirrors the model vertically about y = 0.75, so a
        // point at height y ends up at 1.5 - y.
        pose.translate(0f, 0.75f, 0f);
        pose.scale(1f, -1f, 1f);
        pose.translate(0f, -0.75f, 0f);

        // A colour of -1 is opaque white, so the texture is drawn untinted and without a damage
        // overlay.
        collector.submitModel(model, state, pose, RenderTypes.armorCutoutNoCull(TEXTURE), state.lightCoords, OverlayTexture.NO_OVERLAY, -1);

        pose.popPose();
    }
}
