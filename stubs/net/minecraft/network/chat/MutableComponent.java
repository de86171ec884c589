// Stand-in for Minecraft's MutableComponent (stubs/ host, not part of the mod).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translated;
    private ChatFormatting style;

    MutableComponent(String text, boolean translated) { this.text = text; this.translated = translated; }
    /**
     * Keeps only the last formatting given; Minecraft's component merges each one into its style.
     */
    public MutableComponent m_130940_(ChatFormatting style) { this.style = style; return this; }
    public ChatFormatting style() { return style; }
    public String getString() { return translated ? Language.m_128107_().m_6834_(text) : text; }
    public String toString() { return getString(); }
}
