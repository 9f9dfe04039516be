// Stand-in of Minecraft: a text field with focus, typing, a maximum length and a hint.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int w, int h, Component message) { super(x, y, w, h, message); }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) value = value.substring(0, maxLength); }

    public void setHint(Component hint) { this.hint = hint; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }

    @Override public void onClick(MouseButtonEvent event, boolean doubled) { setFocused(true); }

    /**
     * This appends at the end, with no cursor and no chat-character filter, unlike Minecraft's
     * EditBox.
     */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active) return false;
        setValue(value + event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace works here; Minecraft also handles Delete, the arrows, selection and the
        // clipboard.
        if (!isFocused() || event.key() != KeyEvent.BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        Component shown = value.isEmpty() && hint != null && !isFocused() ? hint : Component.literal(value);
        gfx.text(Minecraft.getInstance().font, shown, x + 4, y + 6, -1, true);
    }
}
