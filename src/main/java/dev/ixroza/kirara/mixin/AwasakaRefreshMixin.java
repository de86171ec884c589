/*
 * Replaces the change-technique key procedure for Awasaka players: the move saved under
 * "awasaka_move" in their persistent data is selected again, and the procedure body is skipped.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Awasaka;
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
public abstract class AwasakaRefreshMixin {
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void awasaka$refresh(LevelAccessor level, double x, double y, double z, Entity entity, CallbackInfo ci) {
		// When Compat is disabled, and for entities that are not active Awasaka players, the
		// procedure runs unchanged.
		if (!Compat.enabled()) return;
		// Re-select our current slot instead of running the vanilla procedure.
		if (entity instanceof Player p && Awasaka.active(p)) {
			// The select needs a server player, yet the cancel below applies to any active Awasaka
			// player.
			if (p instanceof ServerPlayer sp)
				Awasaka.select(sp, sp.getPersistentData().m_128451_("awasaka_move"));
			ci.cancel();
		}
	}
}
