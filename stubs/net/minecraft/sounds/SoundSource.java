// Stand-in for Minecraft's SoundSource (stubs/ host, not part of the mod).
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
