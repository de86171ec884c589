// Stand-in for JujutsuCraft's "change technique" key message (stubs/ host, not part of this mod): its handler runs JujutsuCraft's own key action.
package net.mcreator.jujutsucraft.network;

import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

public class KeyChangeTechniqueMessage {
    /** type 0 is a press, 1 a release. */
    public static void pressAction(Player entity, int type, int pressedms) {
        if (ModLoader.cancelled(KeyChangeTechniqueMessage.class.getName(), "pressAction", entity, type, pressedms)) return;
        if (type == 0) KeyChangeTechniqueOnKeyPressedProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
    }
}
