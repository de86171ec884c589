// Stand-in for JujutsuCraft's technique select menu (stubs/ host, not part of this mod).
package net.mcreator.jujutsucraft.world.inventory;

import net.mcreator.jujutsucraft.client.gui.SelectTechniqueScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class SelectTechniqueMenu extends AbstractContainerMenu {
    public boolean m_6875_(Player player) { return player.m_6084_(); }

    /** Opens the menu for the player, and its screen on the client that plays as them. */
    public static SelectTechniqueMenu open(ServerPlayer player) {
        SelectTechniqueMenu menu = new SelectTechniqueMenu();
        player.f_36096_ = menu;
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer() == player) client.m_91152_(new SelectTechniqueScreen(menu));
        return menu;
    }
}
