// Stand-in for Minecraft's ChatFormatting (stubs/ host, not part of the mod).
package net.minecraft;

public enum ChatFormatting { GRAY, GOLD, LIGHT_PURPLE, WHITE }
