/*
 * Adds Kirara and Haruta buttons to the jujutsucraft SelectTechniqueScreen whenever that screen
 * initialises, provided Compat is enabled and the class name matches exactly. A press sets the
 * button's f_93623_ to false and sends SelectKirara or SelectHaruta on SelectionNetwork.CHANNEL.
 * All checks and the technique change then happen on the server.
 */
package dev.ixroza.kirara;

import dev.ixroza.kirara.compat.Compat;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The technique select screen is 419x246 and centred; both buttons are
 * placed relative to its top-left corner.
 */
@Mod.EventBusSubscriber(modid = "kirara", value = Dist.CLIENT)
public final class SelectionScreen {

    @SubscribeEvent
    public static void init(ScreenEvent.Init.Post event) {
        if (!Compat.enabled()) return;
        Screen screen = event.getScreen();
        if (!screen.getClass().getName()
                .equals("net.mcreator.jujutsucraft.client.gui.SelectTechniqueScreen")) return;

        // Placed at the centred box's corner plus an offset: on a screen 1000 wide, (1000 - 419) /
        // 2 + 11 = 290 + 11 = 301 with integer division, and the vertical offset 223 is added the
        // same way from the 246-high box.
        var kirara = Button.m_253074_(Component.m_237113_("Kirara"), button -> {
                    button.f_93623_ = false;
                    SelectionNetwork.CHANNEL.sendToServer(new SelectionNetwork.SelectKirara());
                })
                .m_252987_((screen.f_96543_ - 419) / 2 + 11, (screen.f_96544_ - 246) / 2 + 223, 77, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Kirara Hoshi — Love Rendezvous")))
                .m_253136_();
        event.addListener(kirara);

        // Same pattern, offset 335 across and 178 down from the box's corner, sending SelectHaruta
        // instead.
        var haruta = Button.m_253074_(Component.m_237113_("Haruta"), button -> {
                    button.f_93623_ = false;
                    SelectionNetwork.CHANNEL.sendToServer(new SelectionNetwork.SelectHaruta());
                })
                .m_252987_((screen.f_96543_ - 419) / 2 + 335, (screen.f_96544_ - 246) / 2 + 178, 77, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("Haruta Shigemo — Miracles")))
                .m_253136_();
        event.addListener(haruta);
    }
}
