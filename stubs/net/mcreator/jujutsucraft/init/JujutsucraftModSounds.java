// Stand-in for JujutsuCraft's sound registry (stubs/ host, not part of this mod).
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModSounds {
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jujutsucraft");
    public static final RegistryObject<SoundEvent> GUARD = sound("guard");
    public static final RegistryObject<SoundEvent> WIND_CHIME = sound("wind_chime");
    public static final RegistryObject<SoundEvent> SWORD_SWEEP = sound("sword_sweep");

    private static RegistryObject<SoundEvent> sound(String name) { return REGISTRY.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("jujutsucraft", name))); }
}
