// Stand-in for Forge's NetworkDirection (stubs/ host, not part of the mod).
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
