// Stand-in for Minecraft's MultiBufferSource (stubs/ host, not part of the mod): one vertex buffer per render type.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Host: records every vertex written, per render type; a type's texture is loaded when its buffer is first asked for. */
    class BufferSource implements MultiBufferSource {
        private record Buffer(BufferedImage texture, List<float[]> vertices) implements VertexConsumer {
            public void addVertex(float x, float y, float z, float u, float v) { vertices.add(new float[] {x, y, z, u, v}); }
        }
        private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Buffer(t.loadTexture(), new ArrayList<>())); }
        /** Host: the types asked for so far, in order. */
        public Set<RenderType> types() { return buffers.keySet(); }
        /** Host: the vertices written for a type, each {x, y, z, u, v}; empty if it was never asked for. */
        public List<float[]> vertices(RenderType type) { return buffers.containsKey(type) ? buffers.get(type).vertices : List.of(); }
        /** Host: the texture loaded for a type, or null if untextured or never asked for. */
        public BufferedImage texture(RenderType type) { return buffers.containsKey(type) ? buffers.get(type).texture : null; }
    }
}
