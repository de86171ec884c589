/*
 * Sets up one Forge SimpleChannel carrying two empty client-to-server choices and one
 * server-to-client count, and register() must run before any of them is sent. Each choice handler
 * runs on the server main thread, checks that the sender's f_36096_ object has the jujutsucraft
 * SelectTechniqueMenu class name and that m_6875_ accepts the player, then calls select. select
 * saves the earlier technique, clears Stars and Haruta state, and writes the new technique id into
 * the Jjc vars. It then runs the jujutsucraft SelectedProcedure by reflection and gives the
 * starting move and item. The count handler writes a clamped value into MiracleHudState.charges.
 */
package dev.ixroza.kirara;

import dev.ixroza.kirara.compat.Compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * All selection-menu packets live on one channel:
 * 0 → server: Kirara chosen, 1 → server: Haruta chosen, 2 → client: marks.
 */
public final class SelectionNetwork {

    /**
     * A peer is accepted only when it reports the string "4", the same string this side sends, so
     * all three lambdas must change together.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kirara", "selection"),
            () -> "4", version -> "4".equals(version), version -> "4".equals(version));

    /**
     * Has no fields: the message id alone tells the server which button was pressed, so the
     * encoder writes nothing and the decoder just builds a new instance.
     */
    public record SelectKirara() {}

    public record SelectHaruta() {}

    /** 0-6 filled slots. */
    public record MiracleMarks(int charges) {}

    public static void register() {
        CHANNEL.messageBuilder(SelectKirara.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((packet, buffer) -> {})
                .decoder(buffer -> new SelectKirara())
                .consumerMainThread((packet, context) -> {
                    // getSender can return null, so the class-name check sits behind the null
                    // test; comparing the name as a string needs no compile-time reference to the
                    // jujutsucraft class.
                    ServerPlayer player = context.get().getSender();
                    if (player != null && player.f_36096_.getClass().getName()
                            .equals("net.mcreator.jujutsucraft.world.inventory.SelectTechniqueMenu")
                            && player.f_36096_.m_6875_(player))
                        select(player, false);
                    // Set even when the checks fail, so a rejected choice is dropped without any
                    // reply to the client.
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(SelectHaruta.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((packet, buffer) -> {})
                .decoder(buffer -> new SelectHaruta())
                .consumerMainThread((packet, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null && player.f_36096_.getClass().getName()
                            .equals("net.mcreator.jujutsucraft.world.inventory.SelectTechniqueMenu")
                            && player.f_36096_.m_6875_(player))
                        select(player, true);
                    context.get().setPacketHandled(true);
                })
                .add();

        CHANNEL.messageBuilder(MiracleMarks.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((packet, buffer) -> buffer.m_130130_(packet.charges()))
                .decoder(buffer -> new MiracleMarks(buffer.m_130242_()))
                .consumerMainThread((packet, context) -> {
                    // Clamps into 0..6, so a sent value of 9 shows as 6 and -2 shows as 0.
                    MiracleHudState.charges = Math.max(0, Math.min(6, packet.charges()));
                    context.get().setPacketHandled(true);
                })
                .add();
    }

    /**
     * haruta true picks Haruta.ID and false picks Jjc.ID; nothing happens when Compat is off or
     * the player has no vars object.
     */
    private static void select(ServerPlayer player, boolean haruta) {
        if (!Compat.enabled()) return;
        Object vars = Jjc.vars(player);
        if (vars == null) return;

        // The old PlayerCurseTechnique is saved only while Jjc.active reports false, so a second
        // choice made while already active keeps the first saved value.
        if (!Jjc.active(player))
            player.getPersistentData().m_128347_("kirara_previous",
                    Jjc.get(vars, "PlayerCurseTechnique"));

        // Both technique states are cleared before the id changes, so no star marks or Haruta
        // state from the previous choice carry over.
        Stars.clear(player);
        Haruta.cleanup(player);
        Jjc.put(vars, "PlayerCurseTechnique", haruta ? Haruta.ID : Jjc.ID);
        Jjc.sync(player, vars);
        // Passes the player's level, three coordinates and the player itself; a missing class or
        // method is rethrown as IllegalStateException from inside the packet handler.
        try {
            Class.forName("net.mcreator.jujutsucraft.procedures.SelectedProcedure")
                    .getMethod("execute", LevelAccessor.class,
                            double.class, double.class, double.class, Entity.class)
                    .invoke(null, player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("JJC selection completion failed", exception);
        }
        if (haruta) {
            Haruta.giveSword(player);
            Haruta.select(player, 0);
        } else {
            Stars.select(player, 0);
            Outfit.give(player);
        }
        player.m_6915_();
    }
}
