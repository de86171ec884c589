/*
 * Routes the start-technique packet to Awasaka.press for active Awasaka players whose saved
 * "awasaka_move" is 2 or more.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Awasaka;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", remap = false)
public abstract class AwasakaStartMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void awasaka$start(Player player, int type, int pressedms, CallbackInfo ci) {
		if (!Compat.enabled() || !Awasaka.active(player)) return;
		int move = player.getPersistentData().m_128451_("awasaka_move");
		if (move < 2) return; // moves below 2 stay vanilla
		// Example: move 2 with type 0 presses, then cancels. Move 2 with type 1 is cancelled with
		// no press. Move 1 has already returned, leaving the handler untouched.
		if (type == 0 && player instanceof ServerPlayer p) Awasaka.press(p);
		ci.cancel();
	}
}
