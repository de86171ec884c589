// Stand-in for Minecraft's ParticleOptions (stubs/ host, not part of the mod).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
