// Stand-in for Minecraft's InteractionResult (stubs/ host, not part of the mod).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
