// Stand-in of Minecraft: a count of an item with its data components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Saves the item id, the count and the custom data. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public Object encode(ItemStack stack) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            tag.putInt("count", stack.count);
            // Only custom data is saved, while Minecraft's codec saves every changed data
            // component.
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null) tag.put("custom_data", data.copyTag());
            return tag;
        }

        @Override
        public ItemStack decode(Object tag) {
            CompoundTag t = (CompoundTag) tag;
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(t.getStringOr("id", "")));
            if (item == null) throw new IllegalArgumentException("Unknown item " + t);
            ItemStack stack = new ItemStack(item, t.getIntOr("count", 1));
            t.getCompound("custom_data").ifPresent(c -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of(c)));
            return stack;
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    /**
     * An empty stack gives null here, unlike Minecraft, which gives the air item.
     */
    public Item getItem() { return isEmpty() ? null : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void shrink(int amount) { count -= amount; }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    /** Splits n off this stack and returns them. */
    public ItemStack consumeAndReturn(int n, LivingEntity entity) { ItemStack taken = copyWithCount(n); shrink(n); return taken; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public Component getHoverName() { return item.getName(this); }

    public Rarity getRarity() { return item.getRarity(); }

    /** The tooltip as the host builds it: the name, the item's own lines, then the tooltip callbacks. */
    public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }
}
