// Stand-in for Minecraft's LevelAccessor (stubs/ host, not part of the mod).
package net.minecraft.world.level;

public interface LevelAccessor {
    long m_46467_();
}
