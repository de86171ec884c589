// Stand-in for Forge's Capability (stubs/ host, not part of the mod): a key for data attached to an object.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }
    public String getName() { return name; }
}
