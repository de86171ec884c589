// Stand-in for Minecraft's PartPose (stubs/ host, not part of the mod): where a part sits in its parent (the host needs no rotated ones).
package net.minecraft.client.model.geom;

public final class PartPose {
    public static final PartPose f_171404_ = new PartPose(0, 0, 0);
    final float x, y, z;

    private PartPose(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
    public static PartPose m_171419_(float x, float y, float z) { return new PartPose(x, y, z); }
}
