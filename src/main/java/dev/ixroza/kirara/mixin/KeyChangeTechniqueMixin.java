/*
 * Intercepts the technique-change packet: players Haruta reports active cycle Haruta's techniques,
 * players Jjc reports active cycle through Stars, and everyone else gets the normal handler.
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

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage", remap = false)
public abstract class KeyChangeTechniqueMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void kirara$press(Player player, int type, int pressedms, CallbackInfo ci) {
		if (!Compat.enabled()) {
			return;
		}
		try {
			// Haruta is tested before Jjc, so a player active for both is handled by Haruta only.
			if (Haruta.active(player)) {
				// Haruta cycles its own techniques; swallow the packet.
				if (type == 0 && player instanceof ServerPlayer sp) {
					Haruta.cycle(sp);
				}
				ci.cancel();
				return;
			}
			if (!Jjc.active(player)) {
				return;
			}
			if (type == 0 && player instanceof ServerPlayer p) {
				Stars.cycle(p);
			}
			ci.cancel();
		} catch (Exception | LinkageError ex) {
			Compat.disable("KeyChangeTechniqueMixin failed", ex);
		}
	}
}
