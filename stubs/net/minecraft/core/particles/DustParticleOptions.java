// Stand-in for Minecraft's DustParticleOptions (stubs/ host, not part of the mod): coloured dust.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {}
    public ParticleType<?> m_6012_() { return ParticleTypes.f_123811_; }
}
