// Stand-in for Minecraft's CubeDeformation (stubs/ host, not part of the mod): how far a box grows on every side.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }
    public CubeDeformation m_171469_(float more) { return new CubeDeformation(grow + more); }
}
