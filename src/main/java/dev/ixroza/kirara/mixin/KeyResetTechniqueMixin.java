/*
 * Routes the reset packet the same way as the change hook. Haruta players, or else Jjc players,
 * are set back to slot 0 through Haruta or Stars, and the normal handler is cancelled for both.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Haruta;
import dev.ixroza.kirara.Jjc;
import dev.ixroza.kirara.Stars;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyResetTechniqueMessage", remap = false)
public abstract class KeyResetTechniqueMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void kirara$press(Player player, int type, int pressedms, CallbackInfo ci) {
		if (!Compat.enabled()) {
			return;
		}
		try {
			if (Haruta.active(player)) {
				if (type == 0 && player instanceof ServerPlayer sp) {
					Haruta.select(sp, 0);
				}
				ci.cancel();
				return;
			}
			// Players active in neither system get the unchanged handler.
			if (!Jjc.active(player)) {
				return;
			}
			if (type == 0 && player instanceof ServerPlayer p) {
				Stars.select(p, 0);
			}
			ci.cancel();
		} catch (Exception | LinkageError ex) {
			Compat.disable("KeyResetTechniqueMixin failed", ex);
		}
	}
}
