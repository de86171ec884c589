/*
 * Resets active Mechamaru players to move slot 0 when the reset-technique packet arrives, skipping
 * the normal handler.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Mechamaru;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyResetTechniqueMessage", remap = false)
public abstract class MechamaruResetMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void mechamaru$reset(Player player, int type, int pressedms, CallbackInfo ci) {
		if (Compat.enabled() && Mechamaru.active(player)) {
			// Every packet type is cancelled for active players, but only type 0 from a server
			// player performs the select.
			if (type == 0 && player instanceof ServerPlayer p)
				Mechamaru.select(p, 0);
			ci.cancel();
		}
	}
}
