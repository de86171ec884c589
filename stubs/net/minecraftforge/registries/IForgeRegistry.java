// Stand-in for Forge's IForgeRegistry (stubs/ host, not part of the mod): entries by id, filled while the registry event runs.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    IForgeRegistry(String name) { this.name = name; }
    public String name() { return name; }
    public V getValue(ResourceLocation id) { return entries.get(id); }
    public ResourceLocation getKey(V value) {
        for (var entry : entries.entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }
    public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }
    public Map<ResourceLocation, V> entries() { return entries; }
    void register(ResourceLocation id, V value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + name + " entry " + id);
    }
}
