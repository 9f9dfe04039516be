package zalvovel.items;

import zalvovel.items.specialitems.BlankDiscItem;
import zalvovel.items.specialitems.JukeboxMinecartItem;
import zalvovel.items.specialitems.WrittenDiscItem;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ModItems {

    /**
     * All three items stack to 1. The written disc also has rare rarity.
     */
    public static final Item BLANK_DISC = register("blank_disc", p -> new BlankDiscItem(p.stacksTo(1)));
    public static final Item WRITTEN_DISC = register("written_disc", p -> new WrittenDiscItem(p.stacksTo(1).rarity(Rarity.RARE)));
    public static final Item JUKEBOX_MINECART_ITEM = register("jukebox_minecart", p -> new JukeboxMinecartItem(p.stacksTo(1)));

    /**
     * Empty on purpose. Calling it runs the static initialisers, registering the items in field
     * order.
     */
    public static void register() {}

    private static Item register(String name, Function<Item.Properties, ? extends Item> factory) {
        // The same key is set on the properties before the factory builds the item and is then
        // used for registration, so both agree on the id "zalvovel:<name>".
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("zalvovel", name));
        Item item = factory.apply(new Item.Properties().setId(key));
        return Registry.register(BuiltInRegistries.ITEM, key, item);
    }
}
