// Stand-in for Minecraft's SimpleParticleType (stubs/ host, not part of the mod): a type that is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean alwaysShow) {}
    public SimpleParticleType m_6012_() { return this; }
}
