/*
 * Describes a recorded disc entirely through a custom-data compound on its stack. create writes
 * the id, song name, colour, range, reference distance, loop flag, loop delay and a random
 * redstone signal. The static getters read each field back with a default. The item shows the song
 * name as its display name and adds the id and signal to its tooltip. The jukebox minecart and
 * CustomDiscTracker call these getters to configure playback.
 */
package zalvovel.items.specialitems;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public class WrittenDiscItem extends Item {

    public static final int DEFAULT_RANGE = 64;
    public static final int DEFAULT_REF = 16;
    private static final Random RNG = new Random();

    public WrittenDiscItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemStack create(Item writtenDiscItem, String discId, String songName,
                                           int color, int range, int refDistance, boolean loop, int loopDelay) {
        ItemStack stack = new ItemStack(writtenDiscItem);
        CompoundTag nbt = new CompoundTag();
        nbt.putString("discId", discId);
        nbt.putString("songName", songName);
        nbt.putInt("color", color);
        nbt.putInt("range", range);
        nbt.putInt("refDistance", refDistance);
        nbt.putBoolean("loop", loop);
        nbt.putInt("loopDelay", loopDelay);
        // The signal is picked once here, from 0 to 15, and then stays with the stack.
        nbt.putInt("redstone", RNG.nextInt(16));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        return stack;
    }

    private static CompoundTag data(ItemStack stack) {
        CustomData c = stack.get(DataComponents.CUSTOM_DATA);
        // Returns null when the stack has no custom data, and each getter below handles that case.
        return c != null ? c.copyTag() : null;
    }

    public static String getDiscId(ItemStack stack) {
        CompoundTag nbt = data(stack);
        // Returns null when the stack has no custom data, but an empty string when only the key is
        // missing. Callers treat both as having no disc.
        if (nbt == null) return null;
        return nbt.getStringOr("discId", "");
    }

    public static String getSongName(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null ? nbt.getStringOr("songName", "") : "";
    }

    public static int getColor(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null ? nbt.getIntOr("color", 0xFF888888) : 0xFF888888;
    }

    public static int getRange(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null ? nbt.getIntOr("range", DEFAULT_RANGE) : DEFAULT_RANGE;
    }

    public static int getRefDistance(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null ? nbt.getIntOr("refDistance", DEFAULT_REF) : DEFAULT_REF;
    }

    public static boolean getLoop(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null && nbt.getBooleanOr("loop", false);
    }

    public static int getLoopDelay(ItemStack stack) {
        CompoundTag nbt = data(stack);
        return nbt != null ? nbt.getIntOr("loopDelay", 0) : 0;
    }

    public static int getRedstonePower(ItemStack stack) {
        CompoundTag nbt = data(stack);
        if (nbt == null) return 0;
        // floorMod keeps the result in 0 to 15 even for a negative stored value; for example, -3
        // gives 13.
        if (nbt.contains("redstone")) return Math.floorMod(nbt.getIntOr("redstone", 0), 16);
        // discs without a stored signal derive one from their id
        String id = nbt.getStringOr("discId", "");
        // String hashes are deterministic, so the same id always yields the same signal across
        // reads.
        if (!id.isEmpty()) return Math.floorMod(id.hashCode(), 16);
        return 0;
    }

    @Override
    public Component getName(ItemStack stack) {
        String name = getSongName(stack);
        // Without a song name the item falls back to its default translated name.
        return name.isEmpty() ? super.getName(stack) : Component.literal(name).withStyle(ChatFormatting.AQUA);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay displayComponent, Consumer<Component> textConsumer, TooltipFlag type) {
        String id = getDiscId(stack);
        if (id != null && !id.isEmpty()) {
            textConsumer.accept(Component.literal("id:" + id).withStyle(ChatFormatting.DARK_GRAY));
        }
        // The signal line is always added, and it shows 0 for a disc with no data.
        textConsumer.accept(Component.translatable("tooltip.zalvovel.written_disc.signal", getRedstonePower(stack)).withStyle(ChatFormatting.DARK_GRAY));
    }
}
