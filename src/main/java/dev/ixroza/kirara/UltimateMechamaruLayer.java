/*
 * Adds a render layer to the player model that draws a second humanoid model, textured with
 * mode_absolute, over any player UltimateMechamaruClient reports active.
 */
package dev.ixroza.kirara;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class UltimateMechamaruLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("kirara", "textures/entity/mode_absolute.png");

	/**
	 * Built once from the root part given to the constructor, and reused for every player this
	 * layer draws.
	 */
	private final HumanoidModel<AbstractClientPlayer> model;

	public UltimateMechamaruLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, ModelPart root) {
		super(parent);
		this.model = new HumanoidModel<>(root);
	}

	@Override
	public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player, float swing, float swingAmount, float partialTick, float bob, float yaw, float pitch) {
		if (!UltimateMechamaruClient.active(player.m_20148_())) {
			return;
		}
		// The parent model's m_102872_ is applied to this.model before each draw, because one
		// model instance is shared by every player this layer renders. Players who are not active
		// return above and draw nothing.
		this.m_117386_().m_102872_(this.model);
		this.model.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
	}
}
