// Stand-in of Minecraft: the dispenser that dispenses.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's fourth component, the dispenser's block entity.
 */
public record BlockSource(ServerLevel level, BlockPos pos, BlockState state) {
    public Vec3 center() { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }
}
