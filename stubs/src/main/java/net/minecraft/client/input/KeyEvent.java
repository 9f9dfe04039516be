// Stand-in of Minecraft: a pressed key (GLFW key codes).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int ESCAPE = 256, BACKSPACE = 259;
}
