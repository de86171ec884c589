/*
 * Takes over the start-technique packet for active Mechamaru players, mapping type 0 to
 * Mechamaru.press and type 1 to Mechamaru.release.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Mechamaru;
import dev.ixroza.kirara.UltimateMechamaru;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", remap = false)
public abstract class MechamaruStartMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void mechamaru$start(Player player, int type, int pressedms, CallbackInfo ci) {
		if (!Compat.enabled() || !Mechamaru.active(player)) return;
		int move = player.getPersistentData().m_128451_("mechamaru_move");
		if (move < 3 && !UltimateMechamaru.active(player)) return; // moves below 3 stay vanilla unless UltimateMechamaru is active
		// Example: move 1 with UltimateMechamaru active reaches this point and is handled, while
		// move 3 is handled either way. Other types, and non-server players, are cancelled with no
		// call.
		if (player instanceof ServerPlayer p) {
			if (type == 0) Mechamaru.press(p);
			else if (type == 1) Mechamaru.release(p);
		}
		ci.cancel();
	}
}
