// Stand-in for Minecraft's Rarity (stubs/ host, not part of the mod).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
