// Stand-in for Minecraft's InteractionResultHolder (stubs/ host, not part of the mod).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;

    /**
     * The object is dropped here; Minecraft's holder keeps it and returns it.
     */
    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; }
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }
    public static <T> InteractionResultHolder<T> m_19100_(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) { return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object); }
    public InteractionResult m_19089_() { return result; }
}
