// Stand-in for Minecraft's CreativeModeTab (stubs/ host, not part of the mod): the items a tab shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class CreativeModeTab {
    private final List<ItemStack> items = new ArrayList<>();

    public List<ItemStack> m_260957_() { return items; }
}
