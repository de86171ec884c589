// Stand-in for Minecraft's server (stubs/ host, not part of the mod): two levels, players joining, leaving and respawning, ticks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, new ResourceLocation("overworld"));
    private final ServerLevel nether = new ServerLevel(this, new ResourceLocation("the_nether"));
    private final GameRules gameRules = new GameRules();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    /**
     * PvP is always on here; Minecraft's server takes it from its settings.
     */
    private boolean pvp = true;

    public ServerLevel m_129783_() { return overworld; }
    public ServerLevel nether() { return nether; }
    public GameRules m_129900_() { return gameRules; }
    public boolean m_129799_() { return pvp; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public List<ServerPlayer> players() { return players; }
    /** A player's advancements belong to the player, not the entity, so a respawned player keeps them. */
    public PlayerAdvancements playerAdvancements(ServerPlayer player) { return playerAdvancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements()); }

    /** A player logs in: placed in the overworld, seen by the client if it has none yet, then tracked by and tracking the others. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld);
        overworld.m_7967_(player);
        players.add(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer() == null) client.connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        track(player);
        return player;
    }

    /**
     * Every other player in the same level is tracked at once, whatever the distance; Minecraft
     * starts tracking only within range, and posts StopTracking when it ends, which is never
     * posted here.
     */
    private void track(ServerPlayer player) {
        for (ServerPlayer other : player.m_284548_().m_6907_()) {
            if (other == player) continue;
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        }
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_146870_();
        player.m_284548_().removeEntity(player);
        players.remove(player);
    }

    /** After death (or to return), a new player entity with the same UUID takes the old one's place. */
    public ServerPlayer respawn(ServerPlayer old) {
        // Always respawns in the overworld; Minecraft uses the player's spawn dimension.
        ServerPlayer player = new ServerPlayer(this, overworld);
        player.m_20084_(old.m_20148_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        old.m_146870_();
        old.m_284548_().removeEntity(old);
        overworld.m_7967_(player);
        players.set(players.indexOf(old), player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer() == old) client.connect(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        track(player);
        return player;
    }

    public void changeDimension(ServerPlayer player, ServerLevel destination) {
        player.m_284548_().removeEntity(player);
        destination.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        track(player);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        nether.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    /**
     * Posts only the stopped event; Minecraft first posts ServerStoppingEvent and logs the players
     * out.
     */
    public void stop() { MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent()); }
}
