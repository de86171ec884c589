// Stand-in for Minecraft's AbstractContainerMenu (stubs/ host, not part of the mod).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** Host count of broadcasts, each of which would push the slots to the client. */
    public int broadcasts;

    public abstract boolean m_6875_(Player player);
    public void m_38946_() { broadcasts++; }
}
