/*
 * Declares the "kirara:mechamaru" channel and its three messages, registered during common setup.
 * Two empty client-to-server requests ask the server to switch the sender to the Mechamaru or
 * Awasaka technique, and each is honoured only when the sender has the matching JJC selection menu
 * open. The single server-to-client message, Form, carries a player's UUID, active flag and years,
 * and syncForm sends it to that player and everyone tracking them. Both switches follow the same
 * order: end Haruta and UltimateMechamaru, write and sync the JJC technique, run JJC's selection
 * procedure by reflection, then select slot 0.
 */
package dev.ixroza.kirara;

import dev.ixroza.kirara.compat.Compat;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Kirara.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MechamaruNetwork {
    public record Select() {}
    public record SelectAwasaka() {}
    /**
     * Field order matches the wire order used by the encoder and decoder below.
     */
    public record Form(UUID player, boolean active, int years) {}

    /**
     * Both acceptance predicates test exact equality, so a client and server with different
     * VERSION strings refuse each other's channel.
     */
    private static final String VERSION = "4";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(Kirara.MODID, "mechamaru"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals
    );

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // The numeric ids 0, 2 and 1 identify each message on the wire, so they must stay
        // identical on client and server.
        event.enqueueWork(() -> CHANNEL.messageBuilder(Select.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {})
                .decoder(buffer -> new Select())
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    // The open menu is matched by class name and must pass m_6875_ for this
                    // player. Otherwise the request is dropped, though it is still marked handled.
                    if (player != null
                            && player.f_36096_.getClass().getName().equals(
                                    "net.mcreator.jujutsucraft.world.inventory.SelectTechniqueMenu")
                            && player.f_36096_.m_6875_(player)) select(player);
                    context.get().setPacketHandled(true);
                }).add());
        event.enqueueWork(() -> CHANNEL.messageBuilder(SelectAwasaka.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {})
                .decoder(buffer -> new SelectAwasaka())
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player != null
                            && player.f_36096_.getClass().getName().equals(
                                    "net.mcreator.jujutsucraft.world.inventory.SelectTechnique2Menu")
                            && player.f_36096_.m_6875_(player)) selectAwasaka(player);
                    context.get().setPacketHandled(true);
                }).add());
        event.enqueueWork(() -> CHANNEL.messageBuilder(Form.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                    // Written as UUID, boolean, int, and the decoder reads them back in exactly
                    // this order.
                    buffer.m_130077_(message.player());
                    buffer.writeBoolean(message.active());
                    buffer.m_130130_(message.years());
                })
                .decoder(buffer -> new Form(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_()))
                .consumerMainThread((message, context) -> {
                    // DistExecutor keeps UltimateMechamaruClient from being run on a dedicated
                    // server.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                            UltimateMechamaruClient.set(message.player(), message.active(), message.years()));
                    context.get().setPacketHandled(true);
                }).add());
    }

    public static void syncForm(ServerPlayer player) {
        // The form values are read when this is called, so clients see the state at that moment
        // only.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new Form(player.m_20148_(), UltimateMechamaru.active(player),
                        UltimateMechamaru.years(player)));
    }

    private static void select(ServerPlayer player) {
        // Returns silently when Compat is disabled or JJC variables are missing, before anything
        // has changed.
        if (!Compat.enabled()) return;
        Object vars = Jjc.vars(player);
        if (vars == null) return;
        // Haruta and UltimateMechamaru state is ended before the technique is replaced.
        Haruta.cleanup(player);
        UltimateMechamaru.exit(player);
        Jjc.put(vars, "PlayerCurseTechnique", Mechamaru.ID);
        Jjc.sync(player, vars);
        try {
            // A reflection failure becomes an IllegalStateException, but only after the technique
            // was already written and synced, so those changes remain.
            Class.forName("net.mcreator.jujutsucraft.procedures.SelectedProcedure")
                    .getMethod("execute", LevelAccessor.class,
                            Double.TYPE, Double.TYPE, Double.TYPE, Entity.class)
                    .invoke(null, player.m_9236_(), player.m_20185_(),
                            player.m_20186_(), player.m_20189_(), player);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("JJC selection completion failed", error);
        }
        Mechamaru.select(player, 0);
        player.m_6915_();
    }

    /**
     * Switches the player to Awasaka's technique and hands out a JJC knife.
     */
    private static void selectAwasaka(ServerPlayer player) {
        if (!Compat.enabled()) return;
        Object vars = Jjc.vars(player);
        if (vars == null) return;
        Haruta.cleanup(player);
        UltimateMechamaru.exit(player);
        Jjc.put(vars, "PlayerCurseTechnique", Awasaka.ID);
        Jjc.sync(player, vars);
        // Start from a clean inverse state.
        player.getPersistentData().m_128473_("awasaka_inverse");
        player.getPersistentData().m_128473_("awasaka_counter_ticks");
        try {
            Class.forName("net.mcreator.jujutsucraft.procedures.SelectedProcedure")
                    .getMethod("execute", LevelAccessor.class,
                            Double.TYPE, Double.TYPE, Double.TYPE, Entity.class)
                    .invoke(null, player.m_9236_(), player.m_20185_(),
                            player.m_20186_(), player.m_20189_(), player);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("JJC selection completion failed", error);
        }
        Awasaka.select(player, 0);
        // The knife is looked up by id after the technique and slot are set, so if it is not
        // registered the exception leaves those changes in place.
        Item knifeItem = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("jujutsucraft", "knife"));
        if (knifeItem == null) {
            throw new IllegalStateException("JJC knife item is missing");
        }
        ItemStack knife = new ItemStack(knifeItem);
        // If the first call reports false, the stack is passed to m_36176_ instead.
        if (!player.m_150109_().m_36054_(knife)) player.m_36176_(knife, false);
        player.m_6915_();
    }
}
