// Stand-in for Minecraft's ClientLevel (stubs/ host, not part of the mod): the client's copy of the level it plays in.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final GameRules gameRules = new GameRules();

    public ClientLevel() { super(true); }
    public GameRules m_46469_() { return gameRules; }
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }
}
