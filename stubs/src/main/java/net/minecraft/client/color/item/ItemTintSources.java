// Stand-in of Minecraft: the item tint source types, and the host's item rendering that applies them.
package net.minecraft.client.color.item;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;

public final class ItemTintSources {
    /**
     * This map starts empty here, whereas Minecraft's bootstrap registers the vanilla tint types,
     * so in this stub only types that other code registers resolve.
     */
    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends ItemTintSource>> ID_MAPPER = new ExtraCodecs.LateBoundIdMapper<>();

    /** The tint colours of a stack, from the tints its item definition (assets/<ns>/items/<item>.json) names. */
    public static List<Integer> tintsOf(ItemStack stack) throws java.io.IOException {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        List<Integer> colors = new ArrayList<>();
        try (Reader r = new InputStreamReader(ItemTintSources.class.getResourceAsStream("/assets/" + id.namespace() + "/items/" + id.path() + ".json"), StandardCharsets.UTF_8)) {
            JsonObject model = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("model");
            if (!model.has("tints")) return colors;
            for (JsonElement tint : model.getAsJsonArray("tints")) {
                MapCodec<? extends ItemTintSource> type = ID_MAPPER.getValue(Identifier.parse(tint.getAsJsonObject().get("type").getAsString()));
                if (type == null) throw new IllegalArgumentException("Unknown tint source " + tint);
                colors.add(type.decode(tint.getAsJsonObject()).calculate(stack, Minecraft.getInstance().level, Minecraft.getInstance().player));
            }
        }
        return colors;
    }
}
