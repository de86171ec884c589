// Stand-in for JujutsuCraft's technique select screen 2 (stubs/ host, not part of this mod): a 419 x 246 panel, centred.
package net.mcreator.jujutsucraft.client.gui;

import net.mcreator.jujutsucraft.world.inventory.SelectTechnique2Menu;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectTechnique2Screen extends Screen {
    public final SelectTechnique2Menu menu;

    public SelectTechnique2Screen(SelectTechnique2Menu menu) { super(Component.m_237113_("Select Technique")); this.menu = menu; }
}
