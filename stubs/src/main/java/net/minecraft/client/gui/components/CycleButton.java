// Stand-in of Minecraft: a button that cycles through values and reports each change.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int w, int h, Component name, List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, w, h, Component.empty());
        this.name = name;
        this.values = values;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) { return new Builder<>(List.of(true, false), initial); }

    public T getValue() { return value; }

    private void setValue(T value) {
        this.value = value;
        setMessage(Component.literal(name.getString() + ": " + (value instanceof Boolean b ? (b ? "ON" : "OFF") : value)));
    }

    /**
     * This always steps forward and ignores the scroll wheel, unlike Minecraft, where a
     * shift-click steps back and scrolling also cycles.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        Builder(List<T> values, T initial) { this.values = values; this.initial = initial; }

        public CycleButton<T> create(int x, int y, int w, int h, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, w, h, name, values, initial, onValueChange);
        }
    }
}
