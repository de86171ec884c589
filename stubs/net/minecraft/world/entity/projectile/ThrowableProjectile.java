// Stand-in for Minecraft's ThrowableProjectile (stubs/ host, not part of the mod): flight with gravity and block or entity hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    protected float m_7139_() { return 0.03F; }

    /** Hits the first block or entity on this tick's path, then moves, slows and falls. */
    public void m_8119_() {
        f_19797_++;
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        double nearest = from.m_82557_(to);
        for (Entity target : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1), this::m_5603_)) {
            var at = target.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) <= nearest) { nearest = from.m_82557_(at.get()); hit = new EntityHitResult(target, at.get()); }
        }
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        m_146884_(m_20182_().m_82549_(m_20184_()));
        // Drag is always 0.99 here, while Minecraft slows the projectile more in water.
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -m_7139_(), 0));
    }
}
