// Stand-in for Minecraft's TagKey (stubs/ host, not part of the mod).
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
