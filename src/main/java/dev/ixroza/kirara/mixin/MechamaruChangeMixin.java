/*
 * Makes the technique-change packet cycle Mechamaru's moves, in place of the normal handler, for
 * players Mechamaru reports active.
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

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage", remap = false)
public abstract class MechamaruChangeMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void mechamaru$change(Player player, int type, int pressedms, CallbackInfo ci) {
		// Only type 0 is handled, and other types reach the handler. The cancel also covers
		// non-server players, where no cycle happens.
		if (Compat.enabled() && Mechamaru.active(player) && type == 0) {
			if (player instanceof ServerPlayer p)
				Mechamaru.cycle(p);
			ci.cancel();
		}
	}
}
