// Stand-in of Minecraft: a slider whose 0..1 value follows the pointer.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int w, int h, Component message, double value) { super(x, y, w, h, message); this.value = value; }

    public double getValue() { return value; }

    /** The knob is 8 px wide, so the value spans the width less 4 px at each end. */
    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.min(1.0, Math.max(0.0, (mouseX - (x + 4)) / (width - 8)));
        if (old != value) applyValue();
        updateMessage();
    }

    @Override public void onClick(MouseButtonEvent event, boolean doubled) { setValueFromMouse(event.x()); }

    @Override protected void onDrag(MouseButtonEvent event, double dx, double dy) { setValueFromMouse(event.x()); }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
