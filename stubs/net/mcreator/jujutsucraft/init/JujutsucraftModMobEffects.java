// Stand-in for JujutsuCraft's effect registry (stubs/ host, not part of this mod).
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");
    /**
     * Bare MobEffects with no logic; JujutsuCraft's effects have their own classes.
     */
    public static final RegistryObject<MobEffect> CANCEL_CURSED_TECHNIQUE = REGISTRY.register("cancel_cursed_technique", MobEffect::new);
    public static final RegistryObject<MobEffect> DOMAIN_AMPLIFICATION = REGISTRY.register("domain_amplification", MobEffect::new);
    public static final RegistryObject<MobEffect> COOLDOWN_TIME = REGISTRY.register("cooldown_time", MobEffect::new);
}
