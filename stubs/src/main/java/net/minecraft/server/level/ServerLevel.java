// Stand-in of Minecraft: the server's level, its players and the particles it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Every particle sent to the players, oldest first. */
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) { super(false, null); this.server = server; }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() { return players; }

    public Entity getEntity(UUID uuid) { for (Entity e : entities.values()) if (e.getUUID().equals(uuid)) return e; return null; }

    @Override public boolean addFreshEntity(Entity entity) { if (entity instanceof ServerPlayer p) players.add(p); return super.addFreshEntity(entity); }

    /**
     * Records the call and counts every player whatever the distance, where Minecraft sends
     * packets and counts only players within range.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xd, yd, zd, speed));
        return players.size();
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xd, double yd, double zd, double speed) {}
}
