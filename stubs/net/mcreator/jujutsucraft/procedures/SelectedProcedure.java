// Stand-in for JujutsuCraft's technique selected procedure (stubs/ host, not part of this mod): finishes a choice from the select menu.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SelectedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(v -> {
            v.PlayerSelectCurseTechnique = 0;
            v.noChangeTechnique = false;
            entity.getPersistentData().m_128379_("jjc_technique_selected", true);
            v.syncPlayerVariables(entity);
        });
    }
}
