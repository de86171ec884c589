/*
 * Intercepts the technique-change packet so that, for players Awasaka reports active, Awasaka's
 * own move cycles instead of the normal handler running.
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

@Mixin(targets = "net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage", remap = false)
public abstract class AwasakaChangeMixin {
	@Inject(method = "pressAction", at = @At("HEAD"), cancellable = true, remap = false)
	private static void awasaka$change(Player player, int type, int pressedms, CallbackInfo ci) {
		// Only type 0 is taken over; other types fall through to the handler. The cancel also
		// covers a non-server Player, where no cycle takes place.
		if (Compat.enabled() && Awasaka.active(player) && type == 0) {
			if (player instanceof ServerPlayer p) Awasaka.cycle(p);
			ci.cancel();
		}
	}
}
