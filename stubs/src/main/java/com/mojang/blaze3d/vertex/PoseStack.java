// Stand-in of Minecraft: a stack of pose matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;

import org.joml.Matrix4f;

public class PoseStack {
    /**
     * Only pose matrices are kept here; Minecraft's PoseStack also keeps a normal matrix in each
     * entry.
     */
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public Matrix4f pose() { return stack.peek(); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }

    public void popPose() { stack.pop(); }

    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }

    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }

    public void rotateDegrees(Axis axis, float degrees) { stack.peek().rotate((float) Math.toRadians(degrees), axis.x, axis.y, axis.z); }
}
