// Stand-in for Forge's RenderPlayerEvent (stubs/ host, not part of the mod): fired around drawing a player.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PoseStack poseStack;

    protected RenderPlayerEvent(Player player, PoseStack poseStack) { super(player); this.poseStack = poseStack; }
    public PoseStack getPoseStack() { return poseStack; }

    /** Cancelling it skips the player's drawing and the Post event. */
    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PoseStack poseStack) { super(player, poseStack); }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack) { super(player, poseStack); }
    }
}
