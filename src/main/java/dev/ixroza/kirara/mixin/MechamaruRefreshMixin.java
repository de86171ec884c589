/*
 * Replaces the change-technique key procedure for active Mechamaru players: the move saved under
 * "mechamaru_move" in their persistent data is selected again.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Mechamaru;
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
public abstract class MechamaruRefreshMixin {
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void mechamaru$refresh(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
		// When Compat is disabled, and for entities that are not active Mechamaru players, the
		// procedure runs unchanged.
		if (Compat.enabled() && entity instanceof Player p && Mechamaru.active(p)) {
			// The select needs a server player, but the cancel still applies to any active player.
			if (p instanceof ServerPlayer sp)
				Mechamaru.select(sp, sp.getPersistentData().m_128451_("mechamaru_move"));
			ci.cancel();
		}
	}
}
