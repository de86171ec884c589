// Stand-in for Minecraft's Window (stubs/ host, not part of the mod): a framebuffer size and a GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private int width, height, guiScale;

    public Window(int width, int height, int guiScale) { resize(width, height, guiScale); }
    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }

    /** Host: sets the framebuffer size in pixels and the GUI scale. */
    public void resize(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
}
