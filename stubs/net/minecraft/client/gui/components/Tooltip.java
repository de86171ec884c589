// Stand-in for Minecraft's Tooltip (stubs/ host, not part of the mod): the text shown when hovering a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) { this.message = message; }
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
    /** Host: the tooltip's text. */
    public Component message() { return message; }
}
