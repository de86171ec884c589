// Stand-in for Minecraft's AdvancementProgress (stubs/ host, not part of the mod).
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() { return done; }
    public boolean m_8196_(String criterion) { boolean changed = !done; done = true; return changed; }
}
