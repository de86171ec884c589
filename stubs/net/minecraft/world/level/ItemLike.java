// Stand-in for Minecraft's ItemLike (stubs/ host, not part of the mod).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
