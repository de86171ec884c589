// Stand-in for Minecraft's ServerLevel (stubs/ host, not part of the mod): a dimension that ticks its entities and counts particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final ResourceLocation dimension;
    /** Host count of the particles sent, by type. */
    public final Map<ParticleType<?>, Integer> particles = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) { super(false); this.server = server; this.dimension = dimension; }
    public GameRules m_46469_() { return server.m_129900_(); }
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        return players;
    }
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id) && !e.m_213877_()) return e;
        return null;
    }
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(options.m_6012_(), count, Integer::sum);
        return m_6907_().size();
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** The client when it plays in this level, else null. */
    private Minecraft client() {
        Minecraft client = Minecraft.m_91087_();
        return client != null && client.serverPlayer() != null && client.serverPlayer().m_9236_() == this ? client : null;
    }

    /** Also spawns the client's copy when the client plays in this level and the entity has a spawn packet. */
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        Minecraft client = client();
        var packet = client != null ? entity.m_5654_() : null;
        if (packet != null) packet.m_5797_(client);
        return true;
    }

    /** One game tick: time advances, every entity ticks, removed ones leave, and their client copies with them, as the game's remove packet does. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) if (!entity.m_213877_()) entity.m_8119_();
        Minecraft client = client();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_() || entity instanceof ServerPlayer) continue;
            entities.remove(entity);
            if (client != null) client.f_91073_.entities().removeIf(copy -> copy.m_20148_().equals(entity.m_20148_()));
        }
    }
}
