// Stand-in for Minecraft's Projectile (stubs/ host, not part of the mod): an owner and a shot direction.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) { this.owner = owner; ownerId = owner == null ? null : owner.m_20148_(); }
    public Entity m_19749_() {
        if (owner == null && ownerId != null && m_9236_() instanceof ServerLevel level) owner = level.m_8791_(ownerId);
        return owner;
    }

    /**
     * Inaccuracy is ignored here, while Minecraft adds random spread and turns the projectile to
     * face its motion.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        m_6686_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        // The shooter's vertical motion is never added here, while Minecraft adds it when the
        // shooter is airborne.
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, 0, shooterMotion.f_82481_));
    }

    protected boolean m_5603_(Entity target) { return !target.m_5833_() && target.m_6084_() && target.m_6087_() && target != m_19749_(); }
    protected void m_6532_(HitResult result) {}

    protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128362_("Owner", ownerId); }
    protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerId = tag.m_128342_("Owner"); owner = null; } }
}
