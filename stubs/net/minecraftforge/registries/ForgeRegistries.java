// Stand-in for Forge's ForgeRegistries (stubs/ host, not part of the mod).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Holds only five registries, far fewer than Forge's ForgeRegistries, plus an ALL list that Forge
 * lacks.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>("sound_event");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>("mob_effect");
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>("entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new IForgeRegistry<>("particle_type");
    /** In the order the registry events are posted. */
    public static final java.util.List<IForgeRegistry<?>> ALL = java.util.List.of(SOUND_EVENTS, MOB_EFFECTS, ITEMS, ENTITY_TYPES, PARTICLE_TYPES);
}
