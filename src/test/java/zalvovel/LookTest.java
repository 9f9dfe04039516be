/*
 * Checks how the mod's items appear. That covers the creative tab's name, icon and contents, the
 * blank disc's translated tooltip, and a written disc's name, colour, rarity, tooltip lines and
 * tint, both with and without stored data.
 */
package zalvovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.color.item.ItemTintSources;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

import zalvovel.items.ModItemGroups;
import zalvovel.items.ModItems;
import zalvovel.items.specialitems.WrittenDiscItem;

class LookTest {
    static {
        // Starts the game before any test here builds a stack, so the mod's items and translations
        // are loaded first.
        TestHost.client();
    }

    private static List<String> tooltip(ItemStack stack) {
        // Flattens the tooltip lines to plain text.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tabTooltipsNameRarityAndTint() throws Exception {
        assertEquals("Zalvovel Discs", ModItemGroups.ZALVOVEL_GROUP.getDisplayName().getString());
        assertTrue(ModItemGroups.ZALVOVEL_GROUP.getIconItem().is(ModItems.BLANK_DISC));
        // Only the blank disc and the minecart are listed, in that order; written discs are left
        // out.
        assertEquals(List.of(ModItems.BLANK_DISC, ModItems.JUKEBOX_MINECART_ITEM), ModItemGroups.ZALVOVEL_GROUP.getDisplayItems().stream().map(ItemStack::getItem).toList());

        List<Component> lines = new ItemStack(ModItems.BLANK_DISC).getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL);
        String[] translated = Language.getInstance().getOrDefault("tooltip.zalvovel.blank_disc").split("\n");
        // The first line is the item name, and the translated tooltip adds one gray line per
        // newline-separated part.
        assertEquals(1 + translated.length, lines.size());
        for (int i = 0; i < translated.length; i++) {
            assertEquals(translated[i], lines.get(i + 1).getString());
            assertEquals(List.of(ChatFormatting.GRAY), lines.get(i + 1).getStyle());
        }

        ItemStack disc = TestHost.disc("look", new byte[1], 64, 16, false, 0);
        assertEquals("look", disc.getHoverName().getString());
        assertEquals(List.of(ChatFormatting.AQUA), disc.getHoverName().getStyle());
        assertEquals(Rarity.RARE, disc.getRarity());
        // TestHost.disc uses the id as the song name, hence "look" in both the name line and the
        // id line; the tint is the colour the disc was created with.
        assertEquals(List.of("look", "id:look", "Comparator signal: " + WrittenDiscItem.getRedstonePower(disc)), tooltip(disc));
        assertEquals(List.of(0xFF00FF00), ItemTintSources.tintsOf(disc));
    }

    @Test
    void writtenDiscWithoutDataFallsBack() throws Exception {
        ItemStack bare = new ItemStack(ModItems.WRITTEN_DISC);
        // Without data there is no id line, the signal is 0 and the tint is a fixed default.
        assertEquals(List.of("Written Disc", "Comparator signal: 0"), tooltip(bare));
        assertEquals(List.of(0xFF888888), ItemTintSources.tintsOf(bare));
        CompoundTag nameless = new CompoundTag();
        // An empty song name counts as no name.
        nameless.putString("songName", "");
        bare.set(DataComponents.CUSTOM_DATA, CustomData.of(nameless));
        assertEquals("Written Disc", bare.getHoverName().getString());
    }
}
