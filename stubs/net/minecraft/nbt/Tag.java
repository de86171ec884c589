// Stand-in for Minecraft's NBT Tag (stubs/ host, not part of the mod).
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
