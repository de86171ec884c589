/*
 * Opens JujutsuCraft's two technique menus on the client, clicks this mod's buttons at their fixed
 * positions, and checks what each choice sets on the server. That covers the technique number,
 * persistent flags, the items handed out or taken back, and the menu closing. A second test checks
 * that the selection packets change nothing when no menu is open.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.world.inventory.SelectTechnique2Menu;
import net.mcreator.jujutsucraft.world.inventory.SelectTechniqueMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

class SelectionTest {
    /**
     * Every test starts from technique 5, which the Haruta click later records as kirara_previous.
     */
    private final Play play = new Play().as(5, 0);
    private final Minecraft client = Minecraft.m_91087_();

    /** Clicks the named button of the open screen, which must stand at x, y; returns it. */
    private AbstractWidget click(String label, int x, int y) {
        AbstractWidget button = client.f_91080_.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
        // The position is asserted before clicking, and the click lands one pixel inside the
        // button's top-left corner with button 0.
        assertEquals(x, button.m_252754_());
        assertEquals(y, button.m_252907_());
        assertTrue(client.f_91080_.m_6375_(x + 1, y + 1, 0));
        return button;
    }

    private boolean holds(Item item) {
        // Slots 0 to 40 cover the player inventory's 36 main slots, 4 armour slots and the
        // offhand.
        for (int slot = 0; slot < 41; slot++) if (play.player.m_150109_().m_8020_(slot).m_150930_(item)) return true;
        return false;
    }

    @Test
    void eachButtonSwitchesTheTechniqueAndClosesTheMenu() {
        SelectTechniqueMenu.open(play.player);
        // The Haruta button ends with f_93623_ false, and the choice sets technique 97533, stores
        // the old technique 5, marks jjc_technique_selected, hands out the sword and sets
        // MiracleHudState.charges to six.
        assertFalse(click("Haruta", 552, 295).f_93623_);
        assertEquals(97533, play.vars().PlayerCurseTechnique);
        assertEquals(5, play.player.getPersistentData().m_128459_("kirara_previous"));
        assertTrue(play.player.getPersistentData().m_128471_("jjc_technique_selected"));
        assertTrue(holds(JujutsucraftModItems.SWORD_SHIGEMO.get()));
        // The test takes these two fields pointing at the same object as the menu having closed.
        assertSame(play.player.f_36095_, play.player.f_36096_);
        assertEquals(6, MiracleHudState.charges);

        SelectTechniqueMenu.open(play.player);
        click("Kirara", 228, 340);
        assertEquals(97531, play.vars().PlayerCurseTechnique);
        assertFalse(holds(JujutsucraftModItems.SWORD_SHIGEMO.get()), "the summoned sword goes with Haruta");
        assertTrue(holds(JujutsucraftModItems.CLOTHES_KIRARA_HELMET.get()));

        SelectTechniqueMenu.open(play.player);
        click("Mechamaru", 552, 321);
        assertEquals(97534, play.vars().PlayerCurseTechnique);
        // Choosing Mechamaru also sets the selected move name to jujutsu.technique.attack1.
        assertEquals("jujutsu.technique.attack1", play.vars().PlayerSelectCurseTechniqueName);

        SelectTechnique2Menu.open(play.player);
        click("Awasaka", 467, 317);
        assertEquals(97535, play.vars().PlayerCurseTechnique);
        assertTrue(holds(JujutsucraftModItems.KNIFE.get()));
        assertSame(play.player.f_36095_, play.player.f_36096_);
    }

    @Test
    void withoutTheMenuOpenThePacketsChangeNothing() {
        // The client sends each packet with no menu open, and all four must leave technique 5 in
        // place.
        SelectionNetwork.CHANNEL.sendToServer(new SelectionNetwork.SelectHaruta());
        SelectionNetwork.CHANNEL.sendToServer(new SelectionNetwork.SelectKirara());
        MechamaruNetwork.CHANNEL.sendToServer(new MechamaruNetwork.Select());
        MechamaruNetwork.CHANNEL.sendToServer(new MechamaruNetwork.SelectAwasaka());
        assertEquals(5, play.vars().PlayerCurseTechnique);
    }
}
