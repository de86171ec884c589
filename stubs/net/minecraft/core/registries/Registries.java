// Stand-in for Minecraft's Registries (stubs/ host, not part of the mod): registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

public class Registries {
    public static final ResourceKey<?> f_279569_ = ResourceKey.<CreativeModeTab>m_135788_(new ResourceLocation("creative_mode_tab"));
}
