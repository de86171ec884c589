// Stand-in for JujutsuCraft's sword check (stubs/ host, not part of this mod): true when the entity holds its sword.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModLoader;

public class LogicSwordProcedure {
    public static boolean execute(Entity entity) {
        var hooked = ModLoader.<Boolean>returned(LogicSwordProcedure.class.getName(), "execute", entity);
        if (hooked != null) return hooked.getReturnValue();
        return entity instanceof LivingEntity living && living.m_21205_().m_150930_(JujutsucraftModItems.SWORD_SHIGEMO.get());
    }
}
