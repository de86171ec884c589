/*
 * On the client, after a screen finishes initialising and while Compat is enabled, adds a
 * Mechamaru button to JJC's SelectTechniqueScreen and an Awasaka button to SelectTechnique2Screen,
 * both matched by class name. Each button clears its own f_93623_ flag when pressed and sends the
 * matching empty request to the server. Positions are offsets inside a 419 by 246 area centred on
 * the screen. On an 854-wide screen, the Mechamaru button's x is (854 - 419) / 2 + 335 = 552.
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

@Mod.EventBusSubscriber(modid = Kirara.MODID, value = Dist.CLIENT)
public final class MechamaruScreen {
    @SubscribeEvent
    public static void init(ScreenEvent.Init.Post event) {
        if (!Compat.enabled()) return;
        Screen screen = event.getScreen();
        if (screen.getClass().getName().equals(
                "net.mcreator.jujutsucraft.client.gui.SelectTechniqueScreen")) {
            event.addListener(Button.m_253074_(Component.m_237113_("Mechamaru"), button -> {
                button.f_93623_ = false;
                MechamaruNetwork.CHANNEL.sendToServer(new MechamaruNetwork.Select());
            }).m_252987_((screen.f_96543_ - 419) / 2 + 335, (screen.f_96544_ - 246) / 2 + 204, 77, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Mechamaru — Puppet Manipulation")))
                    .m_253136_());
        }
        if (screen.getClass().getName().equals(
                "net.mcreator.jujutsucraft.client.gui.SelectTechnique2Screen")) {
            event.addListener(Button.m_253074_(Component.m_237113_("Awasaka"), button -> {
                button.f_93623_ = false;
                MechamaruNetwork.CHANNEL.sendToServer(new MechamaruNetwork.SelectAwasaka());
            }).m_252987_((screen.f_96543_ - 419) / 2 + 250, (screen.f_96544_ - 246) / 2 + 200, 82, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Jiro Awasaka — Inverse")))
                    .m_253136_());
        }
    }
}
