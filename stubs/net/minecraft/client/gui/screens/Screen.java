// Stand-in for Minecraft's Screen (stubs/ host, not part of the mod): a sized GUI screen holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements GuiEventListener {
    private final List<GuiEventListener> children = new ArrayList<>();
    public int f_96543_, f_96544_;

    protected Screen(Component title) {}
    public List<? extends GuiEventListener> m_6702_() { return children; }
    protected void m_7856_() {}

    /** Sizes the screen, rebuilds its widgets, then lets Forge listeners add theirs. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96543_ = width; f_96544_ = height;
        children.clear();
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children::add));
    }

    /** The first child that takes the click ends it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) if (child.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }
}
