/*
 * Redirects the start-technique packet to Haruta.cast or Stars.cast, with Haruta taking
 * precedence. This happens only for type 0 and only when the player's PlayerSelectCurseTechnique
 * is 3 or more; every other case reaches the normal handler.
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

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", remap = false)
public abstract class KeyStartTechniqueMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void kirara$press(Player player, int type, int pressedms, CallbackInfo ci) {
		if (!Compat.enabled()) {
			return;
		}
		try {
			if (Haruta.active(player)) {
				// Non-zero types are not cancelled here, unlike in the reset hook, so they keep
				// the handler's behaviour.
				if (type != 0) {
					return;
				}
				Object hv = Jjc.vars(player);
				// If Jjc.vars returns null, the threshold check is skipped and the custom cast
				// goes ahead. A value of 2 leaves the handler in place; a value of 3 casts.
				if (hv != null && Jjc.get(hv, "PlayerSelectCurseTechnique") < 3) {
					return;
				}
				if (player instanceof ServerPlayer sp) {
					Haruta.cast(sp);
				}
				ci.cancel();
				return;
			}
			if (!Jjc.active(player)) {
				return;
			}
			if (type != 0) {
				return;
			}
			Object v = Jjc.vars(player);
			if (v != null && Jjc.get(v, "PlayerSelectCurseTechnique") < 3) {
				return;
			}
			if (player instanceof ServerPlayer p) {
				Stars.cast(p);
			}
			ci.cancel();
		} catch (Exception | LinkageError ex) {
			Compat.disable("KeyStartTechniqueMixin failed", ex);
		}
	}
}
