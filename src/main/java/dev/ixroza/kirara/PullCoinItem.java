/*
 * Defines a coin item that stacks to 16 and whose right-click use depends on Jjc.active. If that
 * check rejects the player, the server shows an action-bar message and the use fails. Otherwise
 * the server spawns a PullCoin along the player's view at speed 1.8. Only after the level accepts
 * that entity does it take one coin (unless the player has instant-build), swing the hand and play
 * a sound.
 */
package dev.ixroza.kirara;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PullCoinItem extends Item {
   public PullCoinItem() {
      super(new Item.Properties().m_41487_(16));
   }

   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      if (!Jjc.active(player)) {
         if (!level.f_46443_) {
            player.m_5661_(Component.m_237113_("Only Kirara can use this coin."), true);
         }

         return InteractionResultHolder.m_19100_(stack);
      } else {
         if (!level.f_46443_) {
            // The third argument is true when the player lacks instant-build, the same test used
            // at the stack shrink below.
            PullCoin coin = new PullCoin(level, player, !player.m_150110_().f_35937_);
            coin.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.8F, 0.0F);
            // If the level refuses the entity, the use fails with no coin taken and no effects.
            if (!level.m_7967_(coin)) {
               return InteractionResultHolder.m_19100_(stack);
            }

            if (!player.m_150110_().f_35937_) {
               stack.m_41774_(1);
            }

            player.m_21011_(hand, true);
            Jjc.sound(level, player.m_20182_(), "SWORD_SWEEP", 0.4F, 1.25F);
         }

         // Both sides reach this line, but only the server spawned the coin.
         return InteractionResultHolder.m_19092_(stack, level.f_46443_);
      }
   }

   public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
      lines.add(Component.m_237113_("Kirara only: throw and pull yourself toward it").m_130940_(ChatFormatting.GOLD));
      lines.add(Component.m_237113_("Drops for pickup on impact. No CE cost.").m_130940_(ChatFormatting.GRAY));
   }
}
