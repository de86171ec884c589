// Stand-in for the JujutsuCraft mod (stubs/ host, not part of this mod): registers its items, effects, sounds, particles, tab, advancements and player variables.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.init.JujutsucraftModSounds;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public static final ResourceKey<CreativeModeTab> TAB = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("jujutsucraft", "jujutsu_craft"));

    public JujutsucraftMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JujutsucraftModItems.REGISTRY.register(bus);
        JujutsucraftModMobEffects.REGISTRY.register(bus);
        JujutsucraftModSounds.REGISTRY.register(bus);
        JujutsucraftModParticleTypes.REGISTRY.register(bus);
        ModLoader.TABS.put(TAB, new CreativeModeTab());
        // Only the grade names are listed here, with no criteria or rewards; in JujutsuCraft these
        // advancements come from JSON files in its data.
        for (String grade : new String[] {"sorcerer_grade_4", "sorcerer_grade_3", "sorcerer_grade_2_semi", "sorcerer_grade_2",
                "sorcerer_grade_1_semi", "sorcerer_grade_1", "sorcerer_grade_special"})
            ServerAdvancementManager.PROVIDED.add(new ResourceLocation("jujutsucraft", grade));
        MinecraftForge.EVENT_BUS.register(JujutsucraftModVariables.class);
    }
}
