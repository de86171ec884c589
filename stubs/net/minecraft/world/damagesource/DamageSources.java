// Stand-in for Minecraft's DamageSources (stubs/ host, not part of the mod).
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType PLAYER = new DamageType("player", Set.of());
    /**
     * Only this tag is given; Minecraft's out-of-world type also carries armor-bypass tags.
     */
    private static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld", Set.of(DamageTypeTags.f_268738_));

    public DamageSource m_269264_() { return new DamageSource(GENERIC, null); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER, player); }
    public DamageSource m_269341_() { return new DamageSource(OUT_OF_WORLD, null); }
}
