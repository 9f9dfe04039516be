/*
 * Drives disc import through the running client and server: a blank disc in hand opens the import
 * screen, the file dialog's answer is written ahead of each click on the file button, widgets are
 * clicked by child index, and a tick lets the server handle the sent chunks and completion. The
 * tests cover a successful write, the screen's refusals and slider rules, and the server's checks
 * on chunk count, held item, duplicates, missing chunks and expiry.
 */
package zalvovel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

import zalvovel.client.gui.ImportDiscScreen;
import zalvovel.items.ModItems;
import zalvovel.items.specialitems.WrittenDiscItem;
import zalvovel.network.ChunkPayload;
import zalvovel.network.ImportCompletePayload;
import zalvovel.network.TransferBuffer;

class ImportTest {
    private final Minecraft mc = TestHost.client();

    private static Path file(String name, byte[] data) throws IOException {
        // A fresh directory per call lets the file keep exactly the given name, which becomes the
        // default song name.
        Path p = Files.createTempDirectory("songs").resolve(name);
        return Files.write(p, data);
    }

    /** What the desktop's file dialog will answer next; null cancels. */
    private static void choose(Path p) throws IOException {
        // Path.of throws on a null name, so the run must set ZALVOVEL_DIALOG_ANSWER; a cancel is
        // written as an empty answer.
        Files.writeString(Path.of(System.getenv("ZALVOVEL_DIALOG_ANSWER")), p == null ? "" : p.toString());
    }

    private ImportDiscScreen open() {
        TestHost.hold(new ItemStack(ModItems.BLANK_DISC));
        mc.gameMode.useItem(InteractionHand.MAIN_HAND);
        return (ImportDiscScreen) mc.screen;
    }

    /** Clicks the screen at dx from the widget's left edge, with the content scrolled by scroll. */
    private static void click(Screen s, int widget, int dx, int scroll) {
        // As the tests use them, the children are 0 name box, 1 file button, 2 range, 3 reference,
        // 4 loop toggle, 5 loop delay and 6 confirm.
        AbstractWidget w = s.children().get(widget);
        // The click lands one pixel below the widget's top, shifted up by the scroll offset to hit
        // the widget where it is drawn.
        s.mouseClicked(new MouseButtonEvent(w.getX() + dx, w.getY() + 1 - scroll, new MouseButtonInfo(0, 0)), false);
    }

    private static String shown(Screen s) {
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        // Joining every drawn string lets a test search the whole screen for an error text or a
        // file name.
        s.extractRenderState(gfx, 0, 0, 0);
        return String.join("|", gfx.texts);
    }

    private String lastMessage() {
        List<Component> m = mc.getConnection().messages;
        return m.get(m.size() - 1).getKey();
    }

    @Test
    void importWritesTheSongOntoTheDiscInHand() throws IOException {
        byte[] song = TestHost.wav(1, 4000);
        ImportDiscScreen s = open();
        choose(file("My Song.WAV", song));
        // The name box takes the file name without its extension, including the upper-case .WAV.
        click(s, 1, 1, 0);
        assertEquals("My Song", ((EditBox) s.children().get(0)).getValue());
        // The slider offsets are picked to give range 32, reference 16 and delay 10 below; looping
        // is on by default.
        click(s, 2, 17, 0);
        click(s, 3, 28, 0);
        click(s, 5, 36, 0);
        // The confirm click then makes up for the resulting scroll of 72.
        s.mouseScrolled(0, 0, 0, -5);
        click(s, 6, 1, 72);
        // The screen closes at once; one tick lets the server take the transfer and replace the
        // blank disc.
        assertNull(mc.screen);
        TestHost.tick(1);

        ItemStack disc = mc.player.getItemInHand(InteractionHand.MAIN_HAND);
        assertTrue(disc.is(ModItems.WRITTEN_DISC));
        assertEquals("My Song", WrittenDiscItem.getSongName(disc));
        assertEquals(List.of(32, 16, 10), List.of(WrittenDiscItem.getRange(disc), WrittenDiscItem.getRefDistance(disc), WrittenDiscItem.getLoopDelay(disc)));
        assertTrue(WrittenDiscItem.getLoop(disc));
        // The stored file holds the original bytes, not decoded audio, and is named by the disc's
        // id.
        assertArrayEquals(song, Files.readAllBytes(mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).resolve("zalvovel/discs/" + WrittenDiscItem.getDiscId(disc) + ".dat")));
        assertEquals("message.zalvovel.import.success", lastMessage());
    }

    @Test
    void screenRefusesBadInputAndKeepsItsRules() throws IOException {
        ImportDiscScreen s = open();
        click(s, 6, 1, 0);
        assertTrue(shown(s).contains("Choose a file first"));
        Path big = Files.createTempFile("big", ".ogg");
        try (RandomAccessFile f = new RandomAccessFile(big.toFile(), "rw")) {
            // This is one byte over the 64 MiB limit; setLength reaches that size without writing
            // any data.
            f.setLength(64 * 1024 * 1024 + 1);
        }
        choose(big);
        click(s, 1, 1, 0);
        assertTrue(shown(s).contains("File too large (over 64 MiB)"));
        choose(file("notes.mp3", "plain text".getBytes()));
        click(s, 1, 1, 0);
        choose(null);
        click(s, 1, 1, 0);
        assertTrue(shown(s).contains("notes.mp3"), "a cancelled dialog keeps the selection");
        click(s, 6, 1, 0);
        assertTrue(shown(s).contains("Unsupported file"));

        // Raising the reference and then lowering the range pulls the reference down to 16/128 of
        // its track.
        click(s, 3, 100, 0);
        click(s, 2, 4, 0);
        assertEquals(16 / 128.0, ((AbstractSliderButton) s.children().get(3)).getValue(), "lowering the range moves the reference knob");
        click(s, 4, 1, 0);
        assertTrue(!s.children().get(5).active);

        // A name of only spaces falls back to the default disc name.
        choose(file("x.wav", TestHost.wav(1, 10)));
        click(s, 1, 1, 0);
        ((EditBox) s.children().get(0)).setValue("  ");
        click(s, 6, 1, 0);
        TestHost.tick(1);
        assertEquals("Written Disc", WrittenDiscItem.getSongName(mc.player.getItemInHand(InteractionHand.MAIN_HAND)));
    }

    @Test
    void serverRefusesDuplicateMissingAndExpiredTransfers() throws InterruptedException {
        UUID id = UUID.randomUUID();
        // Every chunk of a 65-chunk transfer is refused, whatever its index.
        for (int i = 0; i < 65; i++) assertFalse(TransferBuffer.accept(id, i, 65, new byte[1]), "at most 64 chunks of 1 MiB");
        TestHost.hold(new ItemStack(ModItems.JUKEBOX_MINECART_ITEM));
        ClientPlayNetworking.send(new ChunkPayload(id, 0, 1, new byte[] {1}));
        ImportCompletePayload done = new ImportCompletePayload(id, "a", 64, 16, "dup", false, 0);
        ClientPlayNetworking.send(done);
        TestHost.tick(1);
        assertTrue(mc.player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.JUKEBOX_MINECART_ITEM), "only a blank disc is written");
        mc.getServerPlayer().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.BLANK_DISC));
        // This resend carries no chunk yet still succeeds, so the completion refused for the
        // minecart item left its data buffered.
        ClientPlayNetworking.send(done);
        TestHost.tick(1);
        assertTrue(mc.player.getItemInHand(InteractionHand.OFF_HAND).is(ModItems.WRITTEN_DISC)
                && mc.player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.JUKEBOX_MINECART_ITEM), "the off hand's blank disc is written");
        TestHost.hold(new ItemStack(ModItems.BLANK_DISC));
        // The fifth field, dup, was taken by the write above, so a new transfer that reuses it is
        // refused even though its byte differs.
        UUID again = UUID.randomUUID();
        ClientPlayNetworking.send(new ChunkPayload(again, 0, 1, new byte[] {2}));
        ClientPlayNetworking.send(new ImportCompletePayload(again, "a", 64, 16, "dup", false, 0));
        TestHost.tick(1);
        assertEquals("message.zalvovel.import.duplicate", lastMessage());

        UUID partial = UUID.randomUUID();
        // Chunk 1 of 2 is never sent, so the completion gets the timeout message.
        ClientPlayNetworking.send(new ChunkPayload(partial, 0, 2, new byte[] {1}));
        ClientPlayNetworking.send(new ImportCompletePayload(partial, "a", 64, 16, "missing", false, 0));
        TestHost.tick(1);
        assertEquals("message.zalvovel.import.timeout", lastMessage());

        UUID late = UUID.randomUUID();
        ClientPlayNetworking.send(new ChunkPayload(late, 0, 1, new byte[] {1}));
        TestHost.tick(1);
        // Waiting just over ten seconds lets a complete transfer expire before its completion
        // arrives.
        Thread.sleep(10_100);
        ClientPlayNetworking.send(new ImportCompletePayload(late, "a", 64, 16, "late", false, 0));
        TestHost.tick(1);
        assertEquals("message.zalvovel.import.timeout", lastMessage());
    }
}
