// Stand-in of Minecraft: makes an entity renderer, baking model layers on request.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/**
 * Bakes anew from the layer registry each call, not Minecraft's prebuilt model set.
 */
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context ctx);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation location) {
            var provider = ModelLayerRegistry.get(location);
            if (provider == null) throw new IllegalArgumentException("No model layer " + location);
            return provider.createLayerDefinition().bakeRoot();
        }
    }
}
