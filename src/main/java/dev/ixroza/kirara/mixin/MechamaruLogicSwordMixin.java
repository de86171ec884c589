/*
 * Forces LogicSwordProcedure.execute to return true at its head for active Mechamaru players, so
 * the procedure body never runs for them.
 */
package dev.ixroza.kirara.mixin;

import dev.ixroza.kirara.Mechamaru;
import dev.ixroza.kirara.compat.Compat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.LogicSwordProcedure", remap = false)
public abstract class MechamaruLogicSwordMixin {
	/**
	 * Makes LogicSwordProcedure report true for players using Mechamaru.
	 */
	@Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
	private static void mechamaru$slashVariant(Entity entity, CallbackInfoReturnable<Boolean> cir) {
		// Non-player entities, inactive players, and any call made while Compat is disabled fall
		// through to the procedure's own result.
		if (Compat.enabled() && entity instanceof Player player && Mechamaru.active(player)) {
			cir.setReturnValue(true);
		}
	}
}
