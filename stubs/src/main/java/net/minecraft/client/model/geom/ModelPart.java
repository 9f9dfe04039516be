// Stand-in of Minecraft: a baked model part with its boxes and children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

public record ModelPart(List<float[]> cubes, Map<String, ModelPart> children, PartPose pose) {
}
