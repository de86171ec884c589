// Stand-in for Minecraft's DamageType (stubs/ host, not part of the mod).
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String id, Set<TagKey<DamageType>> tags) {
}
