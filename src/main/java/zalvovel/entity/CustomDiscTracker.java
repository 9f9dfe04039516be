/*
 * Tracks playing discs so that note particles rise from them. Jukeboxes are keyed by block
 * position and carts by entity UUID, each with a countdown held in static maps. markPlaying and
 * markStopped add and drop entries. tick, called with one server level, advances only that level's
 * entries and removes those whose play time ran out or whose cart was removed.
 */
package zalvovel.entity;

import zalvovel.items.specialitems.WrittenDiscItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CustomDiscTracker {
    private static final Random RNG = new Random();
    private static final Map<BlockPos, Timer> jukeboxes = new HashMap<>();
    private static final Map<UUID, Timer> minecarts = new HashMap<>();

    private static class Timer {
        int cd;
        int total;
        ResourceKey<Level> dim;

        Timer(int cd, int total, ResourceKey<Level> dim) {
            this.cd = cd;
            this.total = total;
            this.dim = dim;
        }
    }

    public static void markPlaying(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Fallback play time. A looping written disc never expires in practice, and a vanilla disc
        // runs for its song length plus 20 ticks.
        int maxTicks = 6000;
        if (stack.getItem() instanceof WrittenDiscItem) {
            if (WrittenDiscItem.getLoop(stack)) maxTicks = Integer.MAX_VALUE;
        } else {
            var jp = stack.get(DataComponents.JUKEBOX_PLAYABLE);
            if (jp != null) maxTicks = jp.song().value().lengthInTicks() + 20;
        }
        jukeboxes.put(pos, new Timer(cooldown(), maxTicks, level.dimension()));
    }

    public static void markPlaying(UUID uuid) {
        minecarts.put(uuid, new Timer(cooldown(), Integer.MAX_VALUE, null));
    }

    public static void markStopped(BlockPos pos) {
        jukeboxes.remove(pos);
    }

    public static void markStopped(UUID uuid) {
        minecarts.remove(uuid);
    }

    private static int cooldown() {
        // Gives 10 to 40 ticks, since nextInt(31) returns 0 to 30.
        return 10 + RNG.nextInt(31);
    }

    public static void tick(ServerLevel level) {
        ResourceKey<Level> dim = level.dimension();

        jukeboxes.entrySet().removeIf(e -> {
            Timer t = e.getValue();
            // Entries from other dimensions are left alone. total is checked before cd, so an
            // expired entry emits no final burst.
            if (t.dim != dim) return false;
            if (--t.total <= 0) return true;
            if (--t.cd <= 0) {
                spawnNotes(level, e.getKey().getX() + 0.5, e.getKey().getY() + 1.2, e.getKey().getZ() + 0.5);
                t.cd = cooldown();
            }
            return false;
        });

        minecarts.entrySet().removeIf(e -> {
            var ent = level.getEntity(e.getKey());
            // A missing entity keeps its entry, since the cart may be elsewhere or unloaded.
            if (ent == null) return false;
            if (ent.isRemoved()) return true;
            if (ent.level() != level) return false;
            Timer t = e.getValue();
            if (--t.total <= 0) return true;
            if (--t.cd <= 0) {
                // place the notes behind a moving cart, opposite its horizontal motion
                double ox = 0, oz = 0;
                var vel = ent.getDeltaMovement();
                double spd = vel.x * vel.x + vel.z * vel.z;
                // Example: a velocity of (0.3, 0, 0.4) gives spd 0.25 and inv -1.6, so the offset
                // is (-0.48, -0.64), 0.8 blocks behind the cart. Slower carts get no offset.
                if (spd > 0.001) {
                    double inv = -0.8 / Math.sqrt(spd);
                    ox = vel.x * inv;
                    oz = vel.z * inv;
                }
                spawnNotes(level, ent.getX() + ox, ent.getY() + 0.7, ent.getZ() + oz);
                t.cd = cooldown();
            }
            return false;
        });
    }

    private static void spawnNotes(ServerLevel level, double x, double y, double z) {
        int n = 1 + RNG.nextInt(2);
        for (int i = 0; i < n; i++) {
            // With a count of zero a single particle is sent, and its x offset acts as a value
            // rather than a spread, which note particles use as their colour. nextInt(25)/24.0
            // picks one of 25 steps from 0 to 1.
            level.sendParticles(ParticleTypes.NOTE,
                    x + (RNG.nextDouble() - 0.5) * 0.4,
                    y + RNG.nextDouble() * 0.3,
                    z + (RNG.nextDouble() - 0.5) * 0.4,
                    0,
                    RNG.nextInt(25) / 24.0,
                    0.0, 0.0, 1.0);
        }
    }
}
