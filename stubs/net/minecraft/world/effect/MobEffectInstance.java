// Stand-in for Minecraft's MobEffectInstance (stubs/ host, not part of the mod): an effect that counts down.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this.effect = effect; this.duration = duration; }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0, false, true); }
    public MobEffect m_19544_() { return effect; }
    /** One tick passes; false once it has run out. */
    public boolean m_19552_() { return --duration > 0; }
}
