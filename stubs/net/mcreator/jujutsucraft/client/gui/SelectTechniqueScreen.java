// Stand-in for JujutsuCraft's technique select screen (stubs/ host, not part of this mod): a 419 x 246 panel, centred.
package net.mcreator.jujutsucraft.client.gui;

import net.mcreator.jujutsucraft.world.inventory.SelectTechniqueMenu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectTechniqueScreen extends Screen {
    public final SelectTechniqueMenu menu;

    public SelectTechniqueScreen(SelectTechniqueMenu menu) { super(Component.m_237113_("Select Technique")); this.menu = menu; }
}
