// Stand-in for Minecraft's ResourceKey (stubs/ host, not part of the mod): a registry entry's id, one instance per id.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interns keys by the printed registry and location, so keys that print alike share one instance;
 * registry keys sit under a root key.
 */
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry.location + " / " + location, k -> new ResourceKey<>(registry.location, location));
    }
    public static <T> ResourceKey<T> m_135788_(ResourceLocation registry) {
        return m_135785_(new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("root")), registry);
    }
    public ResourceLocation m_135782_() { return location; }
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
