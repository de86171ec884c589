// Stand-in for JujutsuCraft's "start technique" key message (stubs/ host, not part of this mod): its handler runs JujutsuCraft's own key action.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

public class KeyStartTechniqueMessage {
    /** type 0 is a press, 1 a release. */
    public static void pressAction(Player entity, int type, int pressedms) {
        if (ModLoader.cancelled(KeyStartTechniqueMessage.class.getName(), "pressAction", entity, type, pressedms)) return;
        if (type == 0) entity.getPersistentData().m_128379_("jjc_technique_pressed", true);
        if (type == 1) entity.getPersistentData().m_128379_("jjc_technique_pressed", false);
    }
}
