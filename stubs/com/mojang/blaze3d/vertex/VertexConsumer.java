// Stand-in for Minecraft's VertexConsumer (stubs/ host, not part of the mod): where rendered vertices go.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Host: one vertex, already transformed by the pose, with its texture coordinates (0..1). */
    void addVertex(float x, float y, float z, float u, float v);
}
