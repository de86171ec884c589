// Stand-in for Minecraft's DamageSource (stubs/ host, not part of the mod): a damage type.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;

    public DamageSource(DamageType type, Entity attacker) { this.type = type; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
}
