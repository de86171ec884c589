// Stand-in for Minecraft's PoseStack (stubs/ host, not part of the mod): a stack of model-to-world matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void m_85837_(double x, double y, double z) { m_85850_().pose.translate((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { m_85850_().pose.scale(x, y, z); }
    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(m_85850_().pose))); }
    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("popPose on an empty PoseStack");
        stack.removeLast();
    }
    public Pose m_85850_() { return stack.getLast(); }
    public boolean m_85851_() { return stack.size() == 1; }

    /**
     * Pose here holds only the position matrix; Minecraft's Pose also carries a normal matrix.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }
        public Matrix4f m_252922_() { return pose; }
    }
}
