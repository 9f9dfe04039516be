// Stand-in of Minecraft: an item and its properties.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceKey<Item> id;
    private final Rarity rarity;

    public Item(Properties properties) { this.id = properties.id; this.rarity = properties.rarity; }

    public String getDescriptionId() { return "item." + id.identifier().namespace() + "." + id.identifier().path(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public Rarity getRarity() { return rarity; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {}

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }

        /**
         * The limit is stored but never read in this stub, so stacks have no cap; Minecraft makes
         * it the item's maximum stack size.
         */
        public Properties stacksTo(int max) { this.maxStackSize = max; return this; }

        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }
    }
}
