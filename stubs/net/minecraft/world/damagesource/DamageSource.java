// Stand-in for Minecraft's DamageSource (stubs/ host, not part of the mod): a damage type and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity attacker;

    public DamageSource(DamageType type, Entity attacker) { this.type = type; this.attacker = attacker; }
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    public Entity m_7639_() { return attacker; }
    public String m_19385_() { return type.id(); }
}
