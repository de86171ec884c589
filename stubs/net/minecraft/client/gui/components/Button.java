// Stand-in for Minecraft's Button (stubs/ host, not part of the mod): a widget that runs an action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) { super(x, y, width, height, message); this.onPress = onPress; }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void m_5716_(double mouseX, double mouseY) { onPress.m_93750_(this); }

    @FunctionalInterface
    public interface OnPress { void m_93750_(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Tooltip tooltip;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Builder m_257505_(Tooltip tooltip) { this.tooltip = tooltip; return this; }
        public Button m_253136_() {
            Button button = new Button(x, y, width, height, message, onPress);
            // The tooltip goes to AbstractWidget.m_257544_, whose body is empty in this stub, so
            // the built button keeps no tooltip; Minecraft's button stores it.
            button.m_257544_(tooltip);
            return button;
        }
    }
}
