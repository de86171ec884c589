// Stand-in for Minecraft's Options (stubs/ host, not part of the mod): the client settings the mod reads.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
