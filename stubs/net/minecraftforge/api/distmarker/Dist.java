// Stand-in for Forge's Dist (stubs/ host, not part of the mod).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
