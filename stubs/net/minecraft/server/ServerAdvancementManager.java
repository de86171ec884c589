// Stand-in for Minecraft's ServerAdvancementManager (stubs/ host, not part of the mod): the advancements the loaded mods provide.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    /** Advancement ids the loaded mods provide, as a data pack would. */
    public static final java.util.Set<ResourceLocation> PROVIDED = new java.util.LinkedHashSet<>();
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    ServerAdvancementManager() { PROVIDED.forEach(id -> advancements.put(id, new Advancement(id))); }
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
