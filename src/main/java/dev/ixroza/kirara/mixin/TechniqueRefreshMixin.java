/*
 * Replaces the change-technique key procedure for two kinds of player. Haruta players reselect the
 * slot Haruta.current reports, and Jjc players reselect, through Stars, the move saved under
 * "kirara_move"; all other entities run the procedure.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Haruta;
import dev.ixroza.kirara.Jjc;
import dev.ixroza.kirara.Stars;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure", remap = false)
public abstract class TechniqueRefreshMixin {
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void kirara$refresh(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!Compat.enabled()) {
			return;
		}
		try {
			// Re-select our current slot instead of running the vanilla procedure.
			if (entity instanceof Player hp && Haruta.active(hp)) {
				if (hp instanceof ServerPlayer sp) {
					Haruta.select(sp, Haruta.current(sp));
				}
				ci.cancel();
				return;
			}

			// Reached only when the Haruta branch did not return, so a player active for both
			// systems is refreshed by Haruta.
			if (entity instanceof Player p && Jjc.active(p)) {
				if (p instanceof ServerPlayer sp) {
					Stars.select(sp, p.getPersistentData().m_128451_("kirara_move"));
				}
				ci.cancel();
			}
		} catch (Exception | LinkageError ex) {
			// A failure in either branch goes to Compat.disable. Since ci.cancel() follows the
			// select, a select that throws leaves the procedure to run.
			Compat.disable("TechniqueRefreshMixin failed", ex);
		}
	}
}
