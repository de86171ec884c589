// Stand-in for Minecraft's RenderType (stubs/ host, not part of the mod): a named way of drawing, with its texture.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
    /** Host: a type drawn without a texture, e.g. the plain player body. */
    public static RenderType untextured(String name) { return new RenderType(name, null); }
    /** Host: the texture, or null. */
    public ResourceLocation texture() { return texture; }

    /** Host: reads the texture from assets/namespace/path on the classpath (null if untextured); a missing or unreadable one throws. */
    public BufferedImage loadTexture() {
        if (texture == null) return null;
        try (InputStream in = Minecraft.resource(texture)) {
            BufferedImage image = ImageIO.read(in);
            if (image == null) throw new IllegalStateException("Not an image: " + texture);
            return image;
        } catch (IOException e) { throw new IllegalStateException("Can't read texture " + texture, e); }
    }

    public boolean equals(Object o) { return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture); }
    public int hashCode() { return Objects.hash(name, texture); }
    public String toString() { return name + (texture == null ? "" : "[" + texture + "]"); }
}
