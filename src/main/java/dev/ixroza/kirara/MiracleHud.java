/*
 * Draws the miracle charge pips over the HUD for the local player when one exists, f_92062_ is
 * false, m_6084_ holds and Haruta.active is true. Pips below MiracleHudState.charges use the
 * opaque colour, and the rest use the same colour at alpha 0x40.
 */
package dev.ixroza.kirara;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Kirara.MODID, value = Dist.CLIENT)
public final class MiracleHud {
    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_
                || !mc.f_91074_.m_6084_() || !Haruta.active(mc.f_91074_)) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        // Six pips alternate sides, left then right, each pair 15 px further in. Index 0 starts
        // at x 12, index 1 at width-19, index 2 at 27.
        for (int index = 0; index < 6; index++) {
            int side = index % 2;
            int distance = index / 2;
            int left = side == 0 ? 12 + distance * 15 : width - 19 - distance * 15;
            int colour = index < MiracleHudState.charges ? 0xFFA893A8 : 0x40A893A8;
            for (int y = 0; y < 14; y++) {
                // Each pip is 14 rows starting at y 12. Rows 0-3 have radius 1, 1, 2, 2, rows 4-9
                // radius 3, and rows 10-13 radius 2, 2, 1, 1. A row spans 2 * radius + 1 pixels, 7
                // at its widest.
                int radius = y < 4 ? y / 2 + 1 : y > 9 ? (13 - y) / 2 + 1 : 3;
                graphics.m_280509_(left + 3 - radius, 12 + y,
                        left + 4 + radius, 13 + y, colour);
            }
        }
    }
}
