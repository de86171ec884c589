// Stand-in for Minecraft's ModelPart (stubs/ host, not part of the mod): baked cubes and child parts under one pose.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    /** Host: a part baked from its definition, at its definition's pose. */
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes; this.children = children;
        f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
    }
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
    }

    /** Moves to the part's pose (model units are 1/16), writes every cube's 6 faces, then the children. */
    public void m_104306_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        pose.m_85836_();
        pose.m_85837_(f_104200_ / 16, f_104201_ / 16, f_104202_ / 16);
        pose.m_85850_().m_252922_().rotateZYX(f_104205_, f_104204_, f_104203_);
        for (Cube cube : cubes) cube.render(pose, buffer);
        for (ModelPart child : children.values()) child.m_104306_(pose, buffer, light, overlay, r, g, b, a);
        pose.m_85849_();
    }

    /** A box with Minecraft's box texture layout. Corner i has max x if bit 1, max y if bit 2, max z if bit 4. */
    public static final class Cube {
        private static final int[][] FACES = {{0, 1, 5, 4}, {6, 7, 3, 2}, {4, 0, 2, 6}, {0, 1, 3, 2}, {1, 5, 7, 3}, {5, 4, 6, 7}};
        private final float[][] corners = new float[8][];
        private final float[][] uvs;

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow, float texWidth, float texHeight) {
            for (int i = 0; i < 8; i++) corners[i] = new float[] {(i & 1) == 0 ? x - grow : x + w + grow, (i & 2) == 0 ? y - grow : y + h + grow, (i & 4) == 0 ? z - grow : z + d + grow};
            float[][] rects = {{u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + w + w, v + d}, {u, v + d, u + d, v + d + h},
                    {u + d, v + d, u + d + w, v + d + h}, {u + d + w, v + d, u + d + w + d, v + d + h}, {u + d + w + d, v + d, u + d + w + d + w, v + d + h}};
            for (float[] rect : rects) { rect[0] /= texWidth; rect[1] /= texHeight; rect[2] /= texWidth; rect[3] /= texHeight; }
            uvs = rects;
        }

        void render(PoseStack pose, VertexConsumer buffer) {
            for (int f = 0; f < 6; f++)
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][k]];
                    Vector4f p = pose.m_85850_().m_252922_().transform(new Vector4f(c[0] / 16, c[1] / 16, c[2] / 16, 1));
                    buffer.addVertex(p.x, p.y, p.z, uvs[f][k == 1 || k == 2 ? 2 : 0], uvs[f][k >= 2 ? 3 : 1]);
                }
        }
    }
}
