// Stand-in of Minecraft: a widget's bounds, message, state and its own mouse and key handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public void setMessage(Component message) { this.message = message; }

    public boolean isFocused() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isMouseOver(double mx, double my) { return active && visible && mx >= x && my >= y && mx < x + width && my < y + height; }

    /**
     * This draws just the message as plain text at the corner, where Minecraft's widgets draw
     * their own sprite and label.
     */
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        if (visible) gfx.text(Minecraft.getInstance().font, message, x, y, -1, false);
    }

    /**
     * No click sound plays here, unlike Minecraft, which plays the button press sound before
     * onClick.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubled);
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (event.button() != 0) return false;
        onDrag(event, dx, dy);
        return true;
    }

    public boolean mouseReleased(MouseButtonEvent event) { if (event.button() != 0) return false; onRelease(event); return true; }

    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) { return false; }

    public boolean charTyped(CharacterEvent event) { return false; }

    public boolean keyPressed(KeyEvent event) { return false; }

    public void onClick(MouseButtonEvent event, boolean doubled) {}

    protected void onDrag(MouseButtonEvent event, double dx, double dy) {}

    public void onRelease(MouseButtonEvent event) {}
}
