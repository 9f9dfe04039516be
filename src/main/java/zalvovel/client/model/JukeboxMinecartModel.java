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
 * A minecart body (floor and four sides) with a jukebox block standing in it.
 */
public class JukeboxMinecartModel extends EntityModel<MinecartRenderState> {

    public JukeboxMinecartModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createLayerDefinition() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float half = (float) Math.PI / 2;
        root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 10).addBox(-10, -8, -1, 20, 16, 2), PartPose.offsetAndRotation(0, 4, 0, half, 0, 0));
        root.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -9, -1, 16, 8, 2), PartPose.offsetAndRotation(-9, 4, 0, 0, half * 3, 0));
        root.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -9, -1, 16, 8, 2), PartPose.offsetAndRotation(9, 4, 0, 0, half, 0));
        root.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -9, -1, 16, 8, 2), PartPose.offsetAndRotation(0, 4, -7, 0, half * 2, 0));
        root.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -9, -1, 16, 8, 2), PartPose.offset(0, 4, 7));
        root.addOrReplaceChild("jukebox", CubeListBuilder.create().texOffs(0, 28).addBox(-8, -8, -8, 16, 16, 16), PartPose.offset(0, -4, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
