// Stand-in for Minecraft's SoundEvents (stubs/ host, not part of the mod): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11736_ = m("entity.evoker.prepare_summon");
    public static final SoundEvent f_11874_ = m("entity.firework_rocket.launch");
    public static final SoundEvent f_11913_ = m("entity.generic.explode");
    public static final SoundEvent f_12314_ = m("entity.player.attack.strong");
    public static final SoundEvent f_12317_ = m("entity.player.attack.sweep");
    public static final SoundEvent f_12513_ = m("item.totem.use");

    private static SoundEvent m(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }
}
