// Stand-in for Minecraft's Font (stubs/ host, not part of the mod): a fixed-width font, 6 px a character.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text.length() * 6; }
}
