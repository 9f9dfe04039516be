// Stand-in of Minecraft: a screen that lays out its widgets and routes input to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused, dragging;

    protected Screen(Component title) { this.title = title; }

    /** Lays the screen out for the window's size; called on opening and on every resize. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        focused = dragging = null;
        init();
    }

    protected void init() {}

    public List<AbstractWidget> children() { return children; }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }

    protected void setInitialFocus(AbstractWidget widget) { setFocused(widget); }

    public void setFocused(AbstractWidget widget) {
        if (focused != null) focused.setFocused(false);
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : children) w.extractRenderState(gfx, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (AbstractWidget w : children) {
            if (w.mouseClicked(click, doubled)) { setFocused(w); if (click.button() == 0) dragging = w; return true; }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent click) { AbstractWidget w = dragging; dragging = null; return w != null && w.mouseReleased(click); }

    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        return dragging != null && dragging.mouseDragged(click, offsetX, offsetY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        for (AbstractWidget w : children) if (w.isMouseOver(mouseX, mouseY) && w.mouseScrolled(mouseX, mouseY, horizontal, vertical)) return true;
        return false;
    }

    public boolean charTyped(CharacterEvent input) { return focused != null && focused.charTyped(input); }

    public boolean keyPressed(KeyEvent input) {
        // Escape always closes the screen here; Minecraft first asks shouldCloseOnEsc, and it also
        // moves focus with Tab and the arrow keys, which this stub lacks.
        if (input.key() == KeyEvent.ESCAPE) { onClose(); return true; }
        return focused != null && focused.keyPressed(input);
    }

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
