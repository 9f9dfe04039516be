// Stand-in of Minecraft: the packed overlay of an unhurt model.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
