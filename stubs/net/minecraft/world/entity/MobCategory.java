// Stand-in for Minecraft's MobCategory (stubs/ host, not part of the mod).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
