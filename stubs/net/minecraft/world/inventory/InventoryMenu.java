// Stand-in for Minecraft's InventoryMenu (stubs/ host, not part of the mod): the player's own menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public boolean m_6875_(Player player) { return true; }
}
