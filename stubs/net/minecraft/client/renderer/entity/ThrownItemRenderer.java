// Stand-in for Minecraft's ThrownItemRenderer (stubs/ host, not part of the mod): draws a thrown entity as its item, scaled.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;
    private final float scale;

    /** The host has no lighting, so fullBright changes nothing here. */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context); itemRenderer = context.m_174025_(); this.scale = scale;
    }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);
        itemRenderer.renderSprite(entity.m_7846_(), pose, buffers);
        pose.m_85849_();
    }
}
