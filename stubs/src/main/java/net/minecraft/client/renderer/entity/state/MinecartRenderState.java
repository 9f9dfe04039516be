// Stand-in of Minecraft: what a frame needs of a minecart.
package net.minecraft.client.renderer.entity.state;

public class MinecartRenderState extends EntityRenderState {
    public float xRot, yRot, hurtTime, damageTime;
    public int hurtDir;
}
