// Stand-in for JujutsuCraft's energy wave step (stubs/ host, not part of this mod): each call advances cnt1, and the skill ends after 20.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SkillEnergyWave2Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        var data = entity.getPersistentData();
        data.m_128347_("cnt1", data.m_128459_("cnt1") + 1);
        if (data.m_128459_("cnt1") >= 20) data.m_128347_("skill", 0);
    }
}
