// Stand-in for JujutsuCraft's technique change procedure (stubs/ host, not part of this mod): steps its own three moves.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.ModLoader;

public class KeyChangeTechniqueOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (ModLoader.cancelled(KeyChangeTechniqueOnKeyPressedProcedure.class.getName(), "execute", world, x, y, z, entity)) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(v -> {
            v.PlayerSelectCurseTechnique = (v.PlayerSelectCurseTechnique + 1) % 3;
            v.syncPlayerVariables(entity);
        });
    }
}
