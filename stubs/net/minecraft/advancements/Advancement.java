// Stand-in for Minecraft's Advancement (stubs/ host, not part of the mod).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id) {
}
