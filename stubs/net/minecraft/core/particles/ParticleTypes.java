// Stand-in for Minecraft's ParticleTypes (stubs/ host, not part of the mod): the vanilla particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>();
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123747_ = new SimpleParticleType(true);
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123767_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(true);
}
