/*
 * Supplies each item's tint colour from WrittenDiscItem.getColor.
 */
package zalvovel.client.render;

import com.mojang.serialization.MapCodec;

import zalvovel.items.specialitems.WrittenDiscItem;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Tints an item with the color returned by WrittenDiscItem.getColor.
 */
public record DiscColorTintSource() implements ItemTintSource {

    /**
     * A unit codec with no fields: decoding always yields this one instance.
     */
    public static final MapCodec<DiscColorTintSource> CODEC = MapCodec.unit(new DiscColorTintSource());

    @Override
    public int calculate(ItemStack itemStack, ClientLevel level, LivingEntity entity) {
        // The level and the entity are not used.
        return WrittenDiscItem.getColor(itemStack);
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return CODEC;
    }
}
