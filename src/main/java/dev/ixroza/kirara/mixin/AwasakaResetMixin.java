/*
 * Takes over the reset-technique packet for active Awasaka players, sending them back to move slot
 * 0 in place of the handler.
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

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyResetTechniqueMessage", remap = false)
public abstract class AwasakaResetMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void awasaka$reset(Player player, int type, int pressedms, CallbackInfo ci) {
		if (Compat.enabled() && Awasaka.active(player)) {
			// Unlike the change hook, this one cancels every packet type; only type 0 from a
			// server player actually selects slot 0.
			if (type == 0 && player instanceof ServerPlayer p) Awasaka.select(p, 0);
			ci.cancel();
		}
	}
}
