// Stand-in for Forge's BuildCreativeModeTabContentsEvent (stubs/ host, not part of the mod).
package net.minecraftforge.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab tab;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab tab) { this.tabKey = tabKey; this.tab = tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    /**
     * Adds the stack straight to the tab's list; Forge also tracks search-tab visibility.
     */
    public void accept(Supplier<? extends ItemLike> item) { tab.m_260957_().add(new ItemStack(item.get())); }
}
