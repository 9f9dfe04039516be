/*
 * Registers the jukebox minecart entity type while the class initializes. The key names the
 * registry entry and is also passed to the builder's build call. New entities of this type come
 * from the JukeboxMinecartEntity constructor, in the MISC mob category.
 */
package zalvovel.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntities {

    private static final ResourceKey<EntityType<?>> JUKEBOX_MINECART_KEY = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("zalvovel", "jukebox_minecart"));

    /**
     * The jukebox minecart, registered as "zalvovel:jukebox_minecart".
     */
    public static final EntityType<JukeboxMinecartEntity> JUKEBOX_MINECART = Registry.register(BuiltInRegistries.ENTITY_TYPE, JUKEBOX_MINECART_KEY,
            EntityType.Builder.of(JukeboxMinecartEntity::new, MobCategory.MISC).build(JUKEBOX_MINECART_KEY));

    /**
     * The body is empty on purpose. Calling it makes Java initialize the class, which runs the
     * static registration above; until then the type is not in the registry.
     */
    public static void register() {}
}
