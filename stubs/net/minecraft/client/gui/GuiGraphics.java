// Stand-in for Minecraft's GuiGraphics (stubs/ host, not part of the mod): draws GUI fills and text into an ARGB image.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class GuiGraphics {
    private final BufferedImage image;

    public GuiGraphics(BufferedImage image) { this.image = image; }
    public BufferedImage image() { return image; }

    /** Fills [x1, x2) x [y1, y2), clipped to the image, blending the colour over what is there by its alpha. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int a = argb >>> 24;
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++)
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
                int dst = image.getRGB(x, y), da = dst >>> 24, oa = a + da * (255 - a) / 255;
                int out = oa << 24;
                for (int shift = 0; shift < 24; shift += 8) {
                    int s = argb >> shift & 255, d = dst >> shift & 255;
                    out |= (oa == 0 ? 0 : (s * a + d * da * (255 - a) / 255) / oa) << shift;
                }
                image.setRGB(x, y, out);
            }
    }

    /** Draws each non-space character as a 5x7 box in a 6 px cell (shadow: a darker copy 1 px down-right first); returns the end x. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawChars(text, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2);
        drawChars(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private void drawChars(String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) != ' ') m_280509_(x + i * 6, y, x + i * 6 + 5, y + 7, color);
    }

    /** Host: writes the image as a PNG. */
    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }
}
