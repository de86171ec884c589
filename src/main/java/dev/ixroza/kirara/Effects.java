/*
 * Turns a small color index into colored dust particles and places them around a world position to
 * draw a star, a short motion trail or a scattered burst. The public methods each call dust for
 * the particle options and differ only in where the particles go.
 */
package dev.ixroza.kirara;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class Effects {

    private static DustParticleOptions dust(int color) {
        // Indexes 0 to 4 give pink, blue, yellow, green and orange; any other value, negatives
        // included, falls back to a gold tone.
        Vector3f rgb = switch (color) {
            case 0 -> new Vector3f(1.0f, 0.25f, 0.65f);
            case 1 -> new Vector3f(0.25f, 0.65f, 1.0f);
            case 2 -> new Vector3f(1.0f, 0.9f, 0.15f);
            case 3 -> new Vector3f(0.25f, 1.0f, 0.35f);
            case 4 -> new Vector3f(1.0f, 0.45f, 0.05f);
            default -> new Vector3f(1.0f, 0.8f, 0.2f);
        };
        return new DustParticleOptions(rgb, 1.1f);
    }

    /** Five-pointed star drawn in two crossed vertical planes above the point. */
    public static void star(ServerLevel level, Vec3 p, int color) {
        DustParticleOptions dust = dust(color);
        // Ten points step 36 degrees apart from straight up, alternating outer radius 0.42 and
        // inner 0.18, which makes five tips; for example i=0 puts a tip at x=0, y=0.65+0.42=1.07.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 2 + i * Math.PI / 5;
            double r = (i % 2 == 0) ? 0.42 : 0.18;
            double x = Math.cos(a) * r;
            double y = Math.sin(a) * r + 0.65;
            level.m_8767_(dust, p.f_82479_ + x, p.f_82480_ + y, p.f_82481_, 1, 0, 0, 0, 0);
            // The same offset goes along z instead of x to draw the crossed plane.
            level.m_8767_(dust, p.f_82479_, p.f_82480_ + y, p.f_82481_ + x, 1, 0, 0, 0, 0);
        }
    }

    /** Short trail behind a moving point; skipped when nearly still. */
    public static void trail(ServerLevel level, Vec3 p, Vec3 velocity, int color) {
        if (velocity.m_82556_() < 0.04) return;
        Vec3 step = velocity.m_82541_().m_82490_(0.3);
        for (int i = 1; i <= 2; i++) {
            // Points step back from p by one and two lengths of step, so the trail lies behind the
            // motion.
            Vec3 at = p.m_82546_(step.m_82490_(i));
            level.m_8767_(dust(color), at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /** Small burst of dust around the point. */
    public static void burst(ServerLevel level, Vec3 p, int color) {
        level.m_8767_(dust(color), p.f_82479_, p.f_82480_, p.f_82481_, 8, 0.25, 0.25, 0.25, 0);
    }
}
