/*
 * Registers the mod's creative tab, titled by a translation key, with the blank disc as its icon.
 * The tab lists the blank disc and the jukebox minecart item.
 */
package zalvovel.items;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModItemGroups {
    public static final CreativeModeTab ZALVOVEL_GROUP = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("zalvovel", "zalvovel_group"), FabricCreativeModeTab.builder().title(Component.translatable("itemGroup.zalvovel.zalvovel_group")).icon(() -> new ItemStack(ModItems.BLANK_DISC)).displayItems((parameters, output) -> {
                output.accept(ModItems.BLANK_DISC);
                output.accept(ModItems.JUKEBOX_MINECART_ITEM);
            })
            .build());

    /**
     * Has no body. Calling it loads the class, which runs the static registration above once.
     */
    public static void registerModIG() {
    }
}
