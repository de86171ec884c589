// Stand-in for Minecraft's EntityHitResult (stubs/ host, not part of the mod).
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    public EntityHitResult(Entity entity, Vec3 location) { super(location); }
    public Type m_6662_() { return Type.ENTITY; }
}
