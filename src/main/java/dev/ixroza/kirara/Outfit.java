/*
 * Gives a player each of four outfit pieces, looked up by field name, that is not already in an
 * inventory slot. When a new stack cannot be added to the inventory, it goes through the fallback
 * call on the player instead.
 */
package dev.ixroza.kirara;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Outfit {

    public static void give(ServerPlayer p) {
        String[] fields = {
                "CLOTHES_KIRARA_HELMET",
                "CLOTHES_KIRARA_CHESTPLATE",
                "CLOTHES_KIRARA_LEGGINGS",
                "UNIFORM_GOJO_BOOTS"
        };
        // Each piece is checked against every slot on its own, so a piece already held is never
        // given again.
        for (String field : fields) {
            Item item = Jjc.item(field);
            boolean owned = false;
            for (int i = 0; i < p.m_150109_().m_6643_(); i++)
                if (p.m_150109_().m_8020_(i).m_150930_(item)) {
                    owned = true;
                    break;
                }
            if (!owned) {
                ItemStack stack = new ItemStack(item);
                if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
            }
        }
        p.f_36095_.m_38946_();
    }
}
