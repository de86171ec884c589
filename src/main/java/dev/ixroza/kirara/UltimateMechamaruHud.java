/*
 * Draws a centered banner at the top of the screen after each GUI render, but only while
 * UltimateMechamaruClient reports the local player active. The banner holds a label with the year
 * count out of 17 and a row of 17 cells, the first `years` of which are lit.
 */
package dev.ixroza.kirara;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kirara", value = Dist.CLIENT)
public final class UltimateMechamaruHud {
	@SubscribeEvent
	public static void render(RenderGuiEvent.Post event) {
		Minecraft mc = Minecraft.m_91087_();
		// mc.f_91074_ is checked for null before its m_6084_ call, so the later uses of it only
		// ever see a value.
		if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || !mc.f_91074_.m_6084_()) {
			return;
		}
		if (!UltimateMechamaruClient.active(mc.f_91074_.m_20148_())) {
			return;
		}
		int years = UltimateMechamaruClient.years(mc.f_91074_.m_20148_());
		GuiGraphics graphics = event.getGuiGraphics();
		int width = 184;
		// Centers the 184-wide strip; for a 480-wide window, x is 148.
		int x = (mc.m_91268_().m_85445_() - width) / 2;
		int y = 12;
		graphics.m_280509_(x - 5, y - 4, x + width + 5, y + 31, 0xC8100B12);
		graphics.m_280509_(x - 5, y - 4, x + width + 5, y - 3, 0xFFB7363B);
		String text = "MODE ABSOLUTE  " + years + "/17 YEARS";
		graphics.m_280056_(mc.f_91062_, text, x + (width - mc.f_91062_.m_92895_(text)) / 2, y, 0xFFF4E6E4, false);
		// Cells are 9 wide and step 11 apart, so index 3 spans x+33 to x+42. Indices below years
		// get the lit fill and a highlight bar: years 5 lights 0 to 4, and 17 or more lights every
		// cell.
		for (int index = 0; index < 17; index++) {
			int cellX = x + index * 11;
			graphics.m_280509_(cellX, y + 12, cellX + 9, y + 24, 0xFF3B3035);
			graphics.m_280509_(cellX + 1, y + 13, cellX + 8, y + 23, index < years ? 0xFFD93642 : 0xFF514549);
			if (index < years) {
				graphics.m_280509_(cellX + 2, y + 14, cellX + 7, y + 16, 0xFFFF9294);
			}
		}
	}
}
