// Stand-in of Minecraft: the camera of a frame.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
