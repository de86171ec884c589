// Stand-in for Minecraft's MobEffect (stubs/ host, not part of the mod).
package net.minecraft.world.effect;

public class MobEffect {
}
