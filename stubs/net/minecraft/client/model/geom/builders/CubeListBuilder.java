// Stand-in for Minecraft's CubeListBuilder (stubs/ host, not part of the mod): the boxes of one part, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    /** Host: one box as defined, baked once the texture size is known. */
    record Box(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {
        ModelPart.Cube bake(int texWidth, int texHeight) { return new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, texWidth, texHeight); }
    }
    final List<Box> boxes = new ArrayList<>();
    private int u, v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }
    public CubeListBuilder m_171514_(int u, int v) { this.u = u; this.v = v; return this; }
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { return m_171488_(x, y, z, w, h, d, new CubeDeformation(0)); }
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        boxes.add(new Box(u, v, x, y, z, w, h, d, deformation.grow));
        return this;
    }
}
