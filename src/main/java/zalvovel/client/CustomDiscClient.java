/*
 * Client-side setup. It adds a multi-line gray tooltip to the blank disc and calls
 * CustomDiscPlayer.tick at the start of each client tick, so disc gain, looping and the underwater
 * filter are refreshed once per tick. It stops all disc audio on disconnect and registers the
 * jukebox minecart model layer and renderer. It also registers the client network handlers and the
 * disc_color tint source that item models can name.
 */
package zalvovel.client;

import zalvovel.client.audio.CustomDiscPlayer;
import zalvovel.client.model.JukeboxMinecartModel;
import zalvovel.client.render.DiscColorTintSource;
import zalvovel.client.render.JukeboxMinecartEntityRenderer;
import zalvovel.entity.ModEntities;
import zalvovel.items.ModItems;
import zalvovel.network.ModNetwork;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.color.item.ItemTintSources;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class CustomDiscClient implements ClientModInitializer {

	/**
	 * The same layer key is used to register the layer definition and, in the renderer factory, to
	 * bake the model from it.
	 */
	public static final ModelLayerLocation JUKEBOX_MINECART_LAYER = new ModelLayerLocation(
			Identifier.fromNamespaceAndPath("zalvovel", "jukebox_minecart"), "main");

    @Override
    public void onInitializeClient() {
        //物品工具提示
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            if (stack.is(ModItems.BLANK_DISC)) {
                addTooltip(lines, "tooltip.zalvovel.blank_disc");
            }
        });
        // 每客户端 tick 维护唱片机音量 / 按需停止
        ClientTickEvents.START_CLIENT_TICK.register(client -> CustomDiscPlayer.tick());
        // 离开服务器 → 立即停止唱片
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CustomDiscPlayer.stopAll());
        //唱片机矿车
        ModelLayerRegistry.registerModelLayer(JUKEBOX_MINECART_LAYER, JukeboxMinecartModel::createLayerDefinition);
        // Each renderer instance receives a model baked from the layer registered on the line
        // above.
        EntityRendererRegistry.register(ModEntities.JUKEBOX_MINECART, ctx ->
                new JukeboxMinecartEntityRenderer(ctx, new JukeboxMinecartModel(ctx.bakeLayer(JUKEBOX_MINECART_LAYER))));
        // 自定义音乐唱片的网络通信
        ModNetwork.registerClient();
        // Written discs are tinted with their colour (items/written_disc.json names this tint)
        ItemTintSources.ID_MAPPER.put(Identifier.fromNamespaceAndPath("zalvovel", "disc_color"), DiscColorTintSource.CODEC);
    }

    /**
     * 向物品工具提示添加自定义多行说明。
     */
    private static void addTooltip(List<Component> lines, String key) {
        // The translated text is split on newline characters so one language entry yields several
        // tooltip lines; for example, "A\nB" becomes two gray lines.
        String raw = Language.getInstance().getOrDefault(key);
        for (String s : raw.split("\n")) {
            lines.add(Component.literal(s).withStyle(ChatFormatting.GRAY));
        }
    }
}
