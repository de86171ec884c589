// Stand-in for Forge's AttachCapabilitiesEvent (stubs/ host, not part of the mod): capabilities given to a new object.
package net.minecraftforge.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) { this.object = object; }
    public T getObject() { return object; }
    public <C> void addCapability(Capability<C> capability, C value) { capabilities.put(capability, value); }
    public Map<Capability<?>, Object> getCapabilities() { return capabilities; }
}
