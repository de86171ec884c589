/*
 * Registers the coin entity's renderer on the client only, through the mod event bus, so coins are
 * drawn by the library's thrown-item renderer.
 */
package dev.ixroza.kirara;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Kirara.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientHud {

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // The renderer is built with a 0.8 scale and full brightness, so the coin keeps the same
        // light level in dark places.
        e.registerEntityRenderer(Kirara.COIN_ENTITY.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 0.8f, true));
    }
}
