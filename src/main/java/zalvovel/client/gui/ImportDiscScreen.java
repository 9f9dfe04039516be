/*
 * Lets the player choose an .ogg, .mp3 or .wav file through a native dialog, name it, set range,
 * reference distance, looping and loop delay, and then uploads it to the server. openFileDialog
 * checks the file size and records the path. confirm reads the file again, checks its format,
 * sends it in 1 MiB chunks and then sends a completion message that carries the settings. Slider
 * and toggle callbacks write straight into the screen's fields, which confirm and rendering read.
 * The layout hangs off baseY and scrolls vertically on short windows, so drawing and mouse events
 * are both shifted by scrollOffset.
 */
package zalvovel.client.gui;

import zalvovel.client.audio.AudioConverter;
import zalvovel.network.ChunkPayload;
import zalvovel.network.ImportCompletePayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Screen for importing an audio file onto a disc.
 * The song name autofills from the selected file (removing known extensions).
 */
@Environment(EnvType.CLIENT)
public class ImportDiscScreen extends Screen {

    /**
     * Largest file accepted, in bytes (64 MiB). The "too large" status shows it in whole MiB:
     * MAX_SIZE / CHUNK_SIZE = 64.
     */
    private static final int MAX_SIZE = 64 * 1024 * 1024;
    /**
     * Bytes per ChunkPayload. A 2.5 MiB file is sent as three chunks, and the last one holds the
     * remaining 0.5 MiB.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;
    private static final int FW = 200, FH = 20;
    private static final int BW = 200, BH = 20;
    /**
     * The 62 letters and digits from which the six-character discId is drawn.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RNG = new SecureRandom();

    private EditBox nameField;
    /**
     * Set only after a read and size check succeed, so confirm always has a path that was readable
     * at selection time.
     */
    private String audioPath, audioFileName;
    private Component statusText = Component.empty();
    private boolean hasFile;

    private boolean loop = true;
    /**
     * Defaults are range 64, reference distance 16 and loop delay 0. The labels show the first two
     * in blocks and the delay in seconds.
     */
    private int range = 64, refDistance = 16, loopDelay;
    private IntSlider delaySlider, refSlider;
    /**
     * Built once in the constructor. init runs again on every resize, but the id stays the same
     * for the life of the screen.
     */
    private final String discId;
    /**
     * scrollOffset is the number of pixels the content is shifted up, kept within 0..maxScroll.
     */
    private int baseY, scrollOffset, maxScroll;

    public ImportDiscScreen() {
        super(Component.translatable("gui.zalvovel.import.title"));
        StringBuilder sb = new StringBuilder(6);
        // Six independent picks from 62 characters, giving 62^6 possible ids.
        for (int i = 0; i < 6; i++) sb.append(CHARS.charAt(RNG.nextInt(CHARS.length())));
        discId = sb.toString();
    }

    /**
     * Runs when the screen opens and again on each resize. Widgets are rebuilt, and each control
     * starts from the current field values, so the player's choices survive a resize.
     */
    @Override protected void init() {
        int cx = width / 2;
        baseY = height / 2 - 72;
        // The content ends near baseY + 252. With height 240, baseY is 48 and maxScroll = 300 -
        // 228 = 72. With height 400 everything fits and maxScroll is 0.
        maxScroll = Math.max(0, baseY + 252 - (height - 12));
        // After a resize to a taller window, this pulls an old offset back into the new limit.
        scrollOffset = Math.min(scrollOffset, maxScroll);
        int left = cx - BW / 2;

        // Name field
        nameField = new EditBox(this.font, left, baseY + 10, FW, FH, Component.literal(""));
        // Matches the 32-character cut that confirm applies to the song name.
        nameField.setMaxLength(32);
        nameField.setHint(Component.translatable("gui.zalvovel.name_hint").withStyle(ChatFormatting.DARK_GRAY));
        addRenderableWidget(nameField);
        setInitialFocus(nameField);

        // Import button
        addRenderableWidget(Button.builder(Component.translatable("gui.zalvovel.import_button"), b -> openFileDialog())
                .bounds(cx - BW / 2, baseY + 36, BW, BH).build());

        // Range runs from 16 to 256 in steps of 16. Its callback fires only on user input after
        // init, by which point refSlider already exists for clampRef.
        addRenderableWidget(new IntSlider(left, baseY + 102, BW, BH, 16, 256, 16, v -> { range = v; clampRef(); }, () -> range, range));
        // Kept in a field so clampRef can move this knob when range drops below the reference
        // distance.
        refSlider = addRenderableWidget(new IntSlider(left, baseY + 136, BW, BH, 0, 128, 8, v -> { refDistance = v; clampRef(); }, () -> refDistance, refDistance));
        // Turning loop off greys out the delay slider. delaySlider is assigned below, before any
        // click can run this lambda.
        addRenderableWidget(CycleButton.onOffBuilder(loop)
                .create(cx - BW / 2, baseY + 160, BW, BH, Component.translatable("gui.zalvovel.loop"), (b, val) -> { loop = val; delaySlider.active = val; }));

        // Loop delay runs from 0 to 60 in steps of 5.
        delaySlider = new IntSlider(left, baseY + 194, BW, BH, 0, 60, 5, v -> loopDelay = v, () -> loopDelay, loopDelay);
        delaySlider.active = loop;
        addRenderableWidget(delaySlider);

        // Confirm button
        addRenderableWidget(Button.builder(Component.translatable("gui.zalvovel.confirm"), b -> confirm())
                .bounds(cx - BW / 2, baseY + 218, BW, BH).build());
    }

    /**
     * Keeps the rule refDistance <= range. Lowering range also pulls refDistance, and the reference
     * slider's knob, down to match.
     */
    private void clampRef() { if (refDistance > range) { refDistance = range; refSlider.refresh(); } }

    private void openFileDialog() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Three patterns go in the buffer. flip sets the limit so the dialog reads exactly
            // those three.
            PointerBuffer filters = stack.mallocPointer(3);
            filters.put(stack.UTF8("*.ogg")).put(stack.UTF8("*.mp3")).put(stack.UTF8("*.wav")).flip();
            // Single-file selection that starts in the user's home folder. A cancelled dialog
            // returns null and leaves everything unchanged.
            String path = TinyFileDialogs.tinyfd_openFileDialog(Component.translatable("gui.zalvovel.dialog_title").getString(), System.getProperty("user.home"), filters, Component.translatable("gui.zalvovel.dialog_filter").getString(), false);
            if (path == null) return;

            Path p = Path.of(path);
            byte[] data;
            // If the read fails, the previous selection stays and the status says so.
            try { data = Files.readAllBytes(p); } catch (IOException e) { statusText = Component.translatable("gui.zalvovel.status.read_failed"); return; }
            // A rejected file leaves any earlier selection in place. The message shows the limit
            // as 64.
            if (data.length > MAX_SIZE) { statusText = Component.translatable("gui.zalvovel.status.too_large", MAX_SIZE / CHUNK_SIZE); return; }

            this.audioPath = path;
            this.audioFileName = p.getFileName().toString();
            this.hasFile = true;

            // Autofill name from filename minus known extension
            String name = audioFileName;
            String low = name.toLowerCase();
            // Compared in lower case, so "Song.MP3" becomes "Song". Only the last extension is
            // removed: "a.ogg.mp3" becomes "a.ogg".
            if (low.endsWith(".ogg") || low.endsWith(".mp3") || low.endsWith(".wav"))
                name = name.substring(0, name.length() - 4);
            // Replaces any name the player has already typed.
            nameField.setValue(name);
            statusText = Component.empty();
        }
    }

    private void confirm() {
        if (!hasFile) { statusText = Component.translatable("gui.zalvovel.status.no_file"); return; }

        String song = nameField.getValue().trim();
        // A blank name falls back to the translated default disc name.
        if (song.isEmpty()) song = Component.translatable("item.zalvovel.written_disc").getString();
        if (song.length() > 32) song = song.substring(0, 32);

        byte[] data;
        // The file is read from disk again at confirm. A read failure leaves the screen open with
        // a status message.
        try { data = Files.readAllBytes(Path.of(audioPath)); } catch (IOException e) { statusText = Component.translatable("gui.zalvovel.status.read_failed"); return; }
        // Data that AudioConverter rejects stops the upload before anything is sent.
        if (!AudioConverter.isSupported(data)) { statusText = Component.translatable("gui.zalvovel.status.unsupported"); return; }

        int ref = Math.min(refDistance, range);
        // A fresh id for each upload ties every chunk to the completion message.
        UUID id = UUID.randomUUID();
        // Rounds up, so 2.5 MiB gives 3 chunks. An empty file gives 0 chunks, and only the
        // completion message is sent.
        int total = (int) Math.ceil((double) data.length / CHUNK_SIZE);
        for (int i = 0; i < total; i++) {
            int s = i * CHUNK_SIZE, e = Math.min(s + CHUNK_SIZE, data.length);
            byte[] c = new byte[e - s];
            System.arraycopy(data, s, c, 0, c.length);
            // Each chunk carries its index and the total so the receiver can reassemble them in
            // order.
            ClientPlayNetworking.send(new ChunkPayload(id, i, total, c));
        }
        // Sent after the loop, so it follows every chunk of this upload.
        ClientPlayNetworking.send(new ImportCompletePayload(id, song, range, ref, discId, loop, loopDelay));
        onClose();
    }

    /**
     * The scissor clips 10 px at the top and bottom. Content is drawn shifted up by scrollOffset,
     * and the mouse y passed to widgets is shifted down by the same amount so hover matches what
     * is drawn.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        gfx.enableScissor(0, 10, width, height - 10);
        gfx.pose().pushMatrix();
        gfx.pose().translate(0.0F, -scrollOffset);
        super.extractRenderState(gfx, mouseX, mouseY + scrollOffset, partialTick);
        int cx = width / 2;

        gfx.centeredText(this.font, this.title, cx, baseY - 16, 0xFFFFFFFF);

        // Song name label
        gfx.text(this.font, Component.translatable("gui.zalvovel.song_name"), cx - BW / 2, baseY, 0xFFAAAAAA, true);

        // File info line (below import button)
        int infoY = baseY + 62;
        // Shows the chosen file name in green, or a grey placeholder when there is none.
        Component fs = hasFile && audioFileName != null
                ? Component.literal(audioFileName).withStyle(ChatFormatting.GREEN)
                : Component.translatable("gui.zalvovel.file_none").withStyle(ChatFormatting.GRAY);
        gfx.text(this.font, Component.translatable("gui.zalvovel.audio_file"), cx - BW / 2, infoY, 0xFFAAAAAA, true);
        // Right-aligned: the text's width is subtracted from the column's right edge.
        gfx.text(this.font, fs, cx + BW / 2 - this.font.width(fs), infoY, 0xFFCCCCCC, true);
        gfx.text(this.font, Component.translatable("gui.zalvovel.mono_only").withStyle(ChatFormatting.GRAY), cx - BW / 2, infoY + 14, 0xFFAAAAAA, true);

        // Slider labels
        int ref = Math.min(refDistance, range);
        drawLabeledValue(gfx, Component.translatable("gui.zalvovel.range"), Component.translatable("gui.zalvovel.value.blocks", range).withStyle(ChatFormatting.WHITE), baseY + 92, 0xFFAAAAAA);
        drawLabeledValue(gfx, Component.translatable("gui.zalvovel.ref_distance"), Component.translatable("gui.zalvovel.value.blocks", ref).withStyle(ChatFormatting.WHITE), baseY + 126, 0xFFAAAAAA);
        drawLabeledValue(gfx, Component.translatable("gui.zalvovel.loop_delay"), Component.translatable("gui.zalvovel.value.seconds", loopDelay).withStyle(loop ? ChatFormatting.WHITE : ChatFormatting.GRAY), baseY + 184, loop ? 0xFFAAAAAA : 0xFF555555);
        // Red status line, drawn only when there is a message. An empty component hides it.
        if (!statusText.getString().isEmpty()) gfx.centeredText(this.font, statusText, cx, baseY + 242, 0xFFFF5555);
        gfx.pose().popMatrix();
        gfx.disableScissor();
    }

    /**
     * Draws the label flush left and the value flush right across the 200-pixel column.
     */
    private void drawLabeledValue(GuiGraphicsExtractor gfx, Component label, Component value, int y, int labelColor) {
        int cx = width / 2;
        gfx.text(this.font, label, cx - BW / 2, y, labelColor, true);
        gfx.text(this.font, value, cx + BW / 2 - this.font.width(value), y, 0xFFCCCCCC, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // The click is moved into layout coordinates so it hits the widget drawn at that spot.
        return super.mouseClicked(withScrollOffset(click), doubled);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        return super.mouseReleased(withScrollOffset(click));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
        return super.mouseDragged(withScrollOffset(click), offsetX, offsetY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (maxScroll > 0) {
            // Each wheel notch moves 15 px, and scrolling up lowers the offset. When the screen
            // can scroll, the event is consumed and does not reach the widgets.
            scrollOffset = Mth.clamp(scrollOffset - (int)(vertical * 15), 0, maxScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        return super.charTyped(input);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        return super.keyPressed(input);
    }

    /**
     * Adds scrollOffset to y, which maps a window position to the unscrolled layout position.
     */
    private MouseButtonEvent withScrollOffset(MouseButtonEvent click) {
        return new MouseButtonEvent(click.x(), click.y() + scrollOffset, click.buttonInfo());
    }

    @Override public boolean isPauseScreen() { return false; }

    /**
     * Snaps a 0..1 slider position to integers between min and max in whole steps. The setter
     * receives each new value, and the getter lets refresh reread it.
     */
    private static class IntSlider extends AbstractSliderButton {
        private final int min, max, step;
        private final IntConsumer setter;
        private final IntSupplier getter;
        IntSlider(int x, int y, int w, int h, int min, int max, int step, IntConsumer setter, IntSupplier getter, int initial) {
            // The starting position is normalised: range 64 on 16..256 gives 48 / 240 = 0.2.
            super(x, y, w, h, Component.empty(), (double)(initial - min) / (max - min));
            this.min = min; this.max = max; this.step = step; this.setter = setter; this.getter = getter; updateMessage();
        }
        /**
         * Moves the knob to match a value that was changed elsewhere, such as by clampRef.
         */
        void refresh() { this.value = (double)(getter.getAsInt() - min) / (max - min); this.updateMessage(); }
        @Override
        protected void updateMessage() { this.setMessage(Component.empty()); }
        @Override
        protected void applyValue() {
            // Rounds to the nearest step. At 0.23 on the range slider, 16 + 55.2 = 71.2, 71.2 / 16
            // = 4.45, which rounds to 4, giving 64.
            int v = Math.round((float)(min + value * (max - min)) / step) * step;
            v = Mth.clamp(v, min, max);
            setter.accept(v);
        }
    }
}
