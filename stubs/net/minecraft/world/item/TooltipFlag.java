// Stand-in for Minecraft's TooltipFlag (stubs/ host, not part of the mod).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
