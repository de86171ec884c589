// Stand-in for Minecraft's Packet (stubs/ host, not part of the mod).
package net.minecraft.network.protocol;

public interface Packet<T> {
    void m_5797_(T listener);
}
