// Stand-in for JujutsuCraft's "reset technique" key message (stubs/ host, not part of this mod): its handler runs JujutsuCraft's own key action.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;

public class KeyResetTechniqueMessage {
    /** type 0 is a press, 1 a release. */
    public static void pressAction(Player entity, int type, int pressedms) {
        if (ModLoader.cancelled(KeyResetTechniqueMessage.class.getName(), "pressAction", entity, type, pressedms)) return;
        if (type != 0) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(v -> {
            v.PlayerSelectCurseTechnique = 0;
            v.syncPlayerVariables(entity);
        });
    }
}
