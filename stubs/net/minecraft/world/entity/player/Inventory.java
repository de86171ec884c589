// Stand-in for Minecraft's Inventory (stubs/ host, not part of the mod): 36 slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    public int f_35977_;

    Inventory(Player player) { java.util.Arrays.fill(slots, ItemStack.f_41583_); }
    public int m_6643_() { return slots.length; }
    public ItemStack m_8020_(int slot) { return slots[slot]; }
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }
    public ItemStack m_36056_() { return slots[f_35977_]; }

    /** Fills matching stacks first, then empty slots among the 36; true when anything was taken. */
    public boolean m_36054_(ItemStack stack) {
        int before = stack.m_41613_();
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            ItemStack held = slots[slot];
            if (!held.m_41619_() && held.m_150930_(stack.m_41720_()) && java.util.Objects.equals(held.m_41783_(), stack.m_41783_())) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41764_(held.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.m_41619_(); slot++) {
            if (slots[slot].m_41619_()) { slots[slot] = stack.m_41777_(); stack.m_41764_(0); }
        }
        return stack.m_41613_() < before;
    }
}
