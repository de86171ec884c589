// Stand-in for Minecraft's ServerPlayer (stubs/ host, not part of the mod): a player on the server, with its advancements kept by the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host record of the messages sent to this player's connection. */
    public final List<Object> packets = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) { super(level); f_8924_ = server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public PlayerAdvancements m_8960_() { return f_8924_.playerAdvancements(this); }

    /** Closing the menu also closes its screen on the client that plays as this player. */
    public void m_6915_() {
        super.m_6915_();
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer() == this) client.m_91152_(null);
    }

    /** The drop key: the selected stack (or one of it) is tossed. */
    public boolean m_182294_(boolean fullStack) {
        ItemStack held = m_150109_().m_36056_();
        ItemStack tossed = held.m_41777_();
        tossed.m_41764_(fullStack ? held.m_41613_() : 1);
        held.m_41774_(tossed.m_41613_());
        if (held.m_41619_()) m_150109_().m_6836_(m_150109_().f_35977_, ItemStack.f_41583_);
        return m_36176_(tossed, true) != null;
    }
}
