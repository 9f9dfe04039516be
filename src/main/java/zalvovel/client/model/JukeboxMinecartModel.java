package zalvovel.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.MinecartRenderState;

/**
 * A minecart body with a jukebox block standing in it.
 */
public class JukeboxMinecartModel extends EntityModel<MinecartRenderState> {

    public JukeboxMinecartModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createLayerDefinition() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The cart's body, open at the top, and the jukebox block standing in it.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-10, -5, -8, 20, 10, 16), PartPose.offset(0, 4, 0));
        root.addOrReplaceChild("jukebox", CubeListBuilder.create().texOffs(0, 28).addBox(-8, -8, -8, 16, 16, 16), PartPose.offset(0, -4, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
