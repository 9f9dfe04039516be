// Stand-in of Minecraft: a literal or translated text with its styles.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> style = new ArrayList<>();

    private Component(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public static Component literal(String text) { return new Component(text, null, new Object[0]); }

    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }

    public static Component empty() { return literal(""); }

    public Component withStyle(ChatFormatting format) { style.add(format); return this; }

    public List<ChatFormatting> getStyle() { return style; }

    /** The translation key, or null for a literal. */
    public String getKey() { return key; }

    public String getString() {
        if (key == null) return text;
        String format = Language.getInstance().getOrDefault(key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Uses String.format, which takes any Java format, where Minecraft parses only %s,
            // %n$s and %% placeholders.
            return String.format(format, values);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
