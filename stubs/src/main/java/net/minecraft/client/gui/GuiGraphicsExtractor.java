// Stand-in of Minecraft: collects what a screen draws; it keeps the texts and draws no pixels.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** The drawn texts, in drawing order. */
    public final List<String> texts = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    public void enableScissor(int x0, int y0, int x1, int y1) {}

    public void disableScissor() {}

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { texts.add(text.getString()); }

    public void centeredText(Font font, Component text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color, false); }
}
