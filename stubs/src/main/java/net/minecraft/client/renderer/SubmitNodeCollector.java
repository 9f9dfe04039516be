// Stand-in of Minecraft: records what renderers submit; it draws no pixels.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Only models are recorded; Minecraft's collector also takes parts, text and items.
 */
public class SubmitNodeCollector {
    public final List<ModelSubmit> models = new ArrayList<>();

    public <S> void submitModel(Model model, S state, PoseStack pose, RenderType renderType, int light, int overlay, int tint) {
        models.add(new ModelSubmit(model, state, new Matrix4f(pose.pose()), renderType, light, overlay, tint));
    }

    public record ModelSubmit(Model model, Object state, Matrix4f pose, RenderType renderType, int light, int overlay, int tint) {}
}
