// Stand-in of Minecraft: an entity renderer, run as a frame runs it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public abstract S createRenderState();

    /**
     * Ignores partialTick and sets full-bright light, where Minecraft interpolates from the
     * entity's previous position and reads the light at the entity.
     */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.lightCoords = 0xF000F0;
    }

    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {}

    /** One frame of the entity: extract its state, then submit it. */
    @SuppressWarnings("unchecked")
    public final void render(Entity entity, float partialTick, PoseStack pose, SubmitNodeCollector collector) {
        S state = createRenderState();
        extractRenderState((T) entity, state, partialTick);
        submit(state, pose, collector, new CameraRenderState());
    }
}
