// Stand-in for Minecraft's AABB (stubs/ host, not part of the mod): an axis-aligned box with ray clips.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Each box is tested where it lies; Minecraft's clip first moves every box by pos.
 */
public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB m_82400_(double d) { return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d); }
    public AABB m_82369_(Vec3 v) {
        return new AABB(f_82288_ + Math.min(0, v.f_82479_), f_82289_ + Math.min(0, v.f_82480_), f_82290_ + Math.min(0, v.f_82481_),
                f_82291_ + Math.max(0, v.f_82479_), f_82292_ + Math.max(0, v.f_82480_), f_82293_ + Math.max(0, v.f_82481_));
    }
    public boolean m_82381_(AABB o) { return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_; }
    public boolean m_82390_(Vec3 v) { return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_ && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_; }
    public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }

    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        BlockHitResult hit = m_82342_(java.util.List.of(this), from, to, BlockPos.f_121853_);
        return hit == null ? Optional.empty() : Optional.of(hit.m_82450_());
    }

    /** The nearest entry face crossed by the segment, as a block hit on pos, or null (slab method). */
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        BlockHitResult best = null; double bestT = 2;
        Vec3 d = to.m_82546_(from);
        for (AABB b : boxes) {
            double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
            double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, dd = {d.f_82479_, d.f_82480_, d.f_82481_};
            double enter = 0, exit = 1; int axis = -1;
            for (int i = 0; i < 3 && enter <= exit; i++) {
                if (Math.abs(dd[i]) < 1e-12) { if (o[i] < lo[i] || o[i] > hi[i]) enter = 2; continue; }
                double t1 = (lo[i] - o[i]) / dd[i], t2 = (hi[i] - o[i]) / dd[i];
                double near = Math.min(t1, t2), far = Math.max(t1, t2);
                if (near > enter) { enter = near; axis = i; }
                exit = Math.min(exit, far);
            }
            if (enter > exit || enter > 1 || enter >= bestT) continue;
            // With no entry face, as when from starts inside or on the box, this still gives a hit
            // at from facing UP, where Minecraft's clip gives no hit.
            Direction face = axis < 0 ? Direction.UP : Direction.from(axis, dd[axis] < 0);
            bestT = enter;
            best = new BlockHitResult(from.m_82549_(d.m_82490_(enter)), face, pos, false);
        }
        return best;
    }
}
