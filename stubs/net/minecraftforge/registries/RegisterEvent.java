// Stand-in for Forge's RegisterEvent (stubs/ host, not part of the mod): posted once per registry on every mod bus.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }
    public IForgeRegistry<?> getRegistry() { return registry; }
}
