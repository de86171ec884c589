/*
 * Registers the mod's book item, coin item and coin entity type, puts them in creative tabs, and
 * connects Forge events to the Haruta, Stars and Outfit helpers. The book's use handler swaps the
 * player's JJC technique. A plain use saves the current technique under the persistent key
 * "kirara_previous" and sets Jjc.ID, while a sneaking use puts the saved value back. The
 * player-tick, attack and death-rescue handlers pass any Exception or LinkageError to
 * Compat.disable instead of letting it propagate. Star state is cleared on logout, dimension
 * change and death, and reset when the server stops.
 */
package dev.ixroza.kirara;

import com.mojang.logging.LogUtils;

import dev.ixroza.kirara.compat.Compat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Kirara.MODID)
public class Kirara
{
    public static final String MODID = "kirara";
    public static final Logger LOG = LogUtils.getLogger();
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    /**
     * The coin projectile's type is built lazily when ENTITIES fires, and the builder's id string
     * repeats this registry name in the mod's namespace.
     */
    public static final RegistryObject<EntityType<PullCoin>> COIN_ENTITY =
            ENTITIES.register("pull_coin", () -> EntityType.Builder.<PullCoin>m_20704_(PullCoin::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("kirara:pull_coin"));

    /**
     * Shares the path "pull_coin" with the entity type, but items and entity types live in
     * separate registries, so the names do not clash.
     */
    public static final RegistryObject<Item> COIN = ITEMS.register(
            "pull_coin",
            () -> new PullCoinItem()
    );
    
    public static final RegistryObject<Item> BOOK = ITEMS.register(
            "love_rendezvous_book",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)) {
                @Override
                public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
                    // Only server-side players change state, and on the client the method goes
                    // straight to the final return.
                    if (player instanceof ServerPlayer serverPlayer) {
                        Object vars = Jjc.vars(serverPlayer);
                        // Without JJC's variables object nothing is touched: the player is told,
                        // and the stack is returned through m_19100_ rather than the final
                        // m_19092_.
                        if (vars == null) {
                            serverPlayer.m_5661_(Component.m_237113_(
                                    "JJC energy data unavailable."), false);
                            return InteractionResultHolder.m_19100_(serverPlayer.m_21120_(hand));
                        }
                        CompoundTag saved = serverPlayer.getPersistentData();
                        // The sneaking branch restores only when Jjc.active holds and a saved
                        // value exists, and otherwise it does nothing and sends no message.
                        if (serverPlayer.m_6144_()) {
                            if (Jjc.active(serverPlayer)
                                    && saved.m_128441_("kirara_previous")) {
                                // Stars are cleared first. Then the saved technique is written
                                // back, the selection and its cost are zeroed and the name is
                                // emptied, and sync runs after all four writes so it carries them.
                                Stars.clear(serverPlayer);
                                Jjc.put(
                                        vars, "PlayerCurseTechnique",
                                        saved.m_128459_("kirara_previous"));
                                Jjc.put(
                                        vars, "PlayerSelectCurseTechnique", 0.0);
                                Jjc.put(
                                        vars, "PlayerSelectCurseTechniqueCost",
                                        0.0);
                                Jjc.name(vars, "");
                                Jjc.sync(serverPlayer, vars);
                                // When Haruta is active, the sword is handed out again and
                                // selection 0 is chosen.
                                if (Haruta.active(serverPlayer)) {
                                    Haruta.giveSword(serverPlayer);
                                    Haruta.select(serverPlayer, 0);
                                }
                                serverPlayer.m_5661_(Component.m_237113_(
                                        "Previous technique restored."), false);
                            }
                        } else {
                            // The previous technique is saved only while Jjc.active is false, so
                            // repeat uses do not overwrite it. With technique 5, the first use
                            // saves 5 and sets Jjc.ID, and a second use leaves 5 in place.
                            if (!Jjc.active(serverPlayer)) {
                                saved.m_128347_(
                                        "kirara_previous",
                                        Jjc.get(vars, "PlayerCurseTechnique"));
                                Jjc.put(
                                        vars, "PlayerCurseTechnique",
                                        Jjc.ID);
                            }
                            // These two steps run on every plain use, including when the technique
                            // was already active.
                            Stars.select(serverPlayer, 0);
                            Outfit.give(serverPlayer);
                            serverPlayer.m_5661_(Component.m_237113_(
                                    "Cursed Technique: Love Rendezvous"),
                                    false);
                        }
                    }
                    return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
                }

                @Override
                public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
                    lines.add(Component.m_237113_("Right-click: become Kirara")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE));
                    lines.add(Component.m_237113_("Sneak + right-click: restore previous technique")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
    );

    public Kirara()
    {
        SelectionNetwork.register();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
        modBus.addListener(this::creative);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void creative(BuildCreativeModeTabContentsEvent event) {
        // Book and coin go into the f_256869_ tab. The coin also goes into the tab whose id reads
        // "jujutsucraft:jujutsu_craft", matched as text so no constant from that mod is needed.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(BOOK);
            event.accept(COIN);
        }
        if (event.getTabKey().m_135782_().toString().equals("jujutsucraft:jujutsu_craft")) {
            event.accept(COIN);
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs at the END phase of each tick, for server players only, and does nothing once
        // Compat is disabled.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player && Compat.enabled()) {
            try {
                Haruta.tick(player);
                // Stars.refresh runs when the tick counter f_19797_ is a multiple of 20 (at 0, 20,
                // 40 and so on) and only while Jjc.active holds.
                if (player.f_19797_ % 20 == 0 && Jjc.active(player)) Stars.refresh(player);
            } catch (Exception | LinkageError error) { Compat.disable("Character tick failed", error); }
        }
    }

    /**
     * HIGHEST priority lets Haruta.rescue see a death before normal-priority listeners such as
     * death below.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void miracleDeath(LivingDeathEvent event) {
        try { Haruta.rescue(event); }
        catch (Exception | LinkageError error) { Compat.disable("Miracle rescue failed", error); }
    }

    /**
     * Runs ahead of normal-priority attack listeners, and a failure disables Compat instead of
     * propagating.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void miracleProtect(LivingAttackEvent event) {
        try { Haruta.protect(event); }
        catch (Exception | LinkageError error) {
            Compat.disable("Miracle protection failed", error);
        }
    }

    @SubscribeEvent
    public void toss(ItemTossEvent event) {
        // A stack that Haruta.summoned reports true for cannot be thrown out, because the toss is
        // cancelled.
        if (Haruta.summoned(event.getEntity().m_32055_())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void drops(LivingDropsEvent event) {
        // Only player deaths are filtered: summoned items are removed from the drop list, and
        // other entities' drops are untouched.
        if (event.getEntity() instanceof Player)
            event.getDrops().removeIf(item -> Haruta.summoned(item.m_32055_()));
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) Stars.tick();
    }

    /**
     * Logout, dimension change and death each clear the player's stars.
     */
    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Stars.clear(player);
    }

    @SubscribeEvent
    public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Stars.clear(player);
    }

    /**
     * Not called when an earlier listener cancels the death event, since this subscription does
     * not receive cancelled events.
     */
    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Stars.clear(player);
    }

    @SubscribeEvent
    public void stop(ServerStoppedEvent event) { Stars.reset(); }

    @SubscribeEvent
    public void clone(PlayerEvent.Clone event) {
        // Haruta's data is copied first. The saved technique is copied only when the old player
        // has one, so a respawned player can still restore it by sneaking.
        Haruta.copy(event.getOriginal(), event.getEntity());
        CompoundTag old = event.getOriginal().getPersistentData();
        if (old.m_128441_("kirara_previous")) event.getEntity().getPersistentData().m_128347_(
                "kirara_previous", old.m_128459_("kirara_previous"));
    }
}
