package zalvovel.items.specialitems;

import zalvovel.client.gui.ImportDiscScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A disc with nothing on it yet. Using it opens the import screen on the client; the server turns
 * it into a written disc once the import completes.
 */
public class BlankDiscItem extends Item {

    public BlankDiscItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide()) {
            Minecraft.getInstance().setScreen(new ImportDiscScreen());
        }
        return InteractionResult.SUCCESS;
    }
}
