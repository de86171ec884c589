/*
 * Keeps a per-player transformed state ("Mode Absolute") in persistent data and enforces what
 * entering it costs and requires. toggle() checks its gates in order and, on success, sets FORM,
 * applies a movement modifier and syncs; exit() clears FORM and starts a re-entry cooldown. The
 * event handlers keep that state consistent: size() enlarges the hitbox while active, tick()
 * forces an exit when the player dies or Mechamaru is no longer active, clone() carries the
 * reserve and cooldown to the new entity without the form, and the tracking and login handlers
 * send state to clients. spendYears() draws down a reserve that each entry refills to 17.
 */
package dev.ixroza.kirara;

import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "kirara")
public final class UltimateMechamaru {
    private static final String FORM = "mechamaru_mode_absolute";
    private static final String RESERVE = "mechamaru_years_remaining";
    private static final String REENTRY_AT = "mechamaru_absolute_reentry_tick";
    /**
     * Cooldown in ticks: 20 × 300 = 6000, which toggle() reports as 300 seconds because it divides
     * the remaining ticks by 20.
     */
    private static final long REENTRY_COOLDOWN = 20L * 300L;
    /**
     * The hitbox grows by this factor: width 0.6 becomes 1.8, height 1.8 becomes 5.4, eye height
     * 1.62 becomes 4.86. The client renders the player at the same scale.
     */
    static final float SCALE = 3.0F;
    /**
     * A fixed id lets speed() find and remove exactly this modifier, leaving any other modifiers
     * on the attribute alone.
     */
    private static final UUID SPEED_ID = UUID.fromString("f738f68e-862e-47de-935a-ae95de890241");

    public static boolean active(Player player) {
        return player.getPersistentData().m_128471_(FORM);
    }

    /**
     * Returns the stored reserve clamped to 0..17, or 17 when none is stored; a stored 20 reads as
     * 17 and a stored -3 as 0. This is the value sent to tracking clients.
     */
    public static int years(Player player) {
        return player.getPersistentData().m_128441_(RESERVE)
                ? Math.max(0, Math.min(17, player.getPersistentData().m_128451_(RESERVE)))
                : 17;
    }

    private static void speed(ServerPlayer player, boolean active) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22279_);
        if (attribute == null) {
            return;
        }

        // Removing by id before adding keeps the call repeatable: tick() and login() may call it
        // while the modifier is already present, and vanilla rejects a second modifier with the
        // same id.
        attribute.m_22120_(SPEED_ID);

        if (active) {
            // MULTIPLY_TOTAL with 2.0 multiplies the final value by 1 + 2.0, so a total of 0.1
            // becomes 0.3.
            attribute.m_22118_(new AttributeModifier(
                    SPEED_ID,
                    "Mode Absolute movement",
                    2.0D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }

    /**
     * Deducts amount from the reserve only when the form is active, the player is alive and amount
     * is positive; the result tells the caller whether anything was spent.
     */
    public static boolean spendYears(ServerPlayer player, int amount) {
        if (!active(player) || !player.m_6084_() || amount <= 0) {
            return false;
        }

        // Unlike years(), the raw stored value is used without clamping, with 17 when none is
        // stored.
        int available = player.getPersistentData().m_128441_(RESERVE)
                ? player.getPersistentData().m_128451_(RESERVE)
                : 17;

        if (available < amount) {
            // Amount 1 gives "Need 1 stored year.", amount 3 gives "Need 3 stored years."
            player.m_5661_(Component.m_237113_("Need " + amount + " stored year" + (amount == 1 ? "" : "s") + "."), true);
            return false;
        }

        // With 5 stored and amount 2, this stores 3 and shows "3/17 years remaining"; since
        // available is at least amount here, the stored result is never negative.
        player.getPersistentData().m_128405_(RESERVE, available - amount);
        MechamaruNetwork.syncForm(player);
        player.m_5661_(Component.m_237113_((available - amount) + "/17 years remaining"), true);
        return true;
    }

    /**
     * A missing advancement with this id counts as locked rather than failing.
     */
    public static boolean unlocked(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("jujutsucraft", "sorcerer_grade_special"));

        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }

    /**
     * Gates run in order and nothing is charged until all pass: Mechamaru active and player alive,
     * cooldown elapsed, advancement unlocked, room for the enlarged hitbox, then 1200 cursed
     * energy.
     */
    public static void toggle(ServerPlayer player) {
        if (!Mechamaru.active(player) || !player.m_6084_()) {
            return;
        }

        // Turning off skips every later gate and goes straight to exit(), which starts the
        // cooldown.
        boolean on = !active(player);

        if (!on) {
            exit(player);
            return;
        }

        // Remaining cooldown in ticks, measured against the same time source exit() uses when it
        // stores REENTRY_AT.
        long wait = player.getPersistentData().m_128454_(REENTRY_AT) - player.f_8924_.m_129783_().m_46467_();
        if (wait > 0L) {
            // Rounded up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2, a single tick
            // gives 1.
            player.m_5661_(Component.m_237113_("Mode Absolute ready in " + ((wait + 19L) / 20L) + " seconds."), true);
            return;
        }

        if (!unlocked(player)) {
            player.m_5661_(Component.m_237113_("Mode Absolute unlocks at Special Grade."), true);
            return;
        }

        // The box spans ±0.9 around the player's x and z and 5.4 upward, matching the 1.8 × 5.4
        // hitbox that size() gives with SCALE 3.
        if (!player.m_9236_().m_45756_(
            player,
            new AABB(
                player.m_20185_() - 0.9D,
                player.m_20186_(),
                player.m_20189_() - 0.9D,
                player.m_20185_() + 0.9D,
                player.m_20186_() + 5.4D,
                player.m_20189_() + 0.9D
            )
        )) {
            player.m_5661_(Component.m_237113_("Need more room to transform."), true);
            return;
        }

        // Without a variable holder the toggle aborts silently, with nothing spent.
        var vars = Jjc.vars(player);
        if (vars == null) {
            return;
        }

        double energy = Jjc.get(vars, "PlayerCursePower");
        // A non-finite value is refused along with any value below the cost.
        if (!Double.isFinite(energy) || energy < 1200.0D) {
            player.m_5661_(Component.m_237113_("Need 1200 cursed energy."), true);
            return;
        }

        // Energy is deducted and synced only after every gate has passed, and the reserve is
        // refilled to 17 on each entry.
        Jjc.put(vars, "PlayerCursePower", energy - 1200.0D);
        Jjc.sync(player, vars);
        player.getPersistentData().m_128405_(RESERVE, 17);

        // size() reads FORM on the server, so the flag is written before the calls that follow.
        player.getPersistentData().m_128379_(FORM, on);
        speed(player, on);
        player.m_6210_();
        MechamaruNetwork.syncForm(player);
    }

    /**
     * Also callable when the form is already off: it then only removes the modifier and leaves
     * FORM and the cooldown untouched.
     */
    public static void exit(ServerPlayer player) {
        if (!active(player)) {
            speed(player, false);
            return;
        }

        // Re-entry is refused until 6000 ticks after leaving.
        player.getPersistentData().m_128356_(REENTRY_AT, player.f_8924_.m_129783_().m_46467_() + REENTRY_COOLDOWN);
        player.getPersistentData().m_128473_(FORM);
        speed(player, false);
        player.m_6210_();
        MechamaruNetwork.syncForm(player);
    }

    /**
     * Runs for player entities on both sides; the server path reads FORM, while the client path
     * reads the set filled by UltimateMechamaruClient.set(), keyed by UUID.
     */
    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        boolean on = player.m_9236_().f_46443_
                ? UltimateMechamaruClient.active(player.m_20148_())
                : active(player);

        if (on) {
            event.setNewSize(EntityDimensions.m_20395_(0.6F * SCALE, 1.8F * SCALE));
            event.setNewEyeHeight(1.62F * SCALE);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, for server players only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Forces an exit, with its cooldown, when the player is dead or Mechamaru is no longer
        // active, so the form cannot outlast either.
        if (active(player) && (!player.m_6084_() || !Mechamaru.active(player))) {
            exit(player);
            return;
        }

        // Re-adds the modifier whenever it is found missing while the form is active, so the
        // modifier follows FORM even if removed elsewhere.
        if (active(player)
                && player.m_21051_(Attributes.f_22279_) != null
                && player.m_21051_(Attributes.f_22279_).m_22111_(SPEED_ID) == null) {
            speed(player, true);
        }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MechamaruNetwork.syncForm(player);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // The new entity never starts in the form: FORM is cleared and the modifier removed, while
        // the reserve and cooldown carry over.
        event.getEntity().getPersistentData().m_128473_(FORM);

        if (event.getEntity() instanceof ServerPlayer player) {
            speed(player, false);
        }

        if (event.getOriginal().getPersistentData().m_128441_(RESERVE)) {
            event.getEntity().getPersistentData().m_128405_(
                    RESERVE,
                    event.getOriginal().getPersistentData().m_128451_(RESERVE)
            );
        }

        // If the old entity was still in the form, the cooldown becomes at least 6000 ticks from
        // now, as though it had exited: active at tick 10000 with a stored 0 gives 16000, and a
        // later stored tick is kept.
        long until = event.getOriginal().getPersistentData().m_128454_(REENTRY_AT);
        if (event.getOriginal() instanceof ServerPlayer src && active(src)) {
            until = Math.max(until, src.f_8924_.m_129783_().m_46467_() + REENTRY_COOLDOWN);
        }

        event.getEntity().getPersistentData().m_128356_(REENTRY_AT, until);
    }

    @SubscribeEvent
    public static void startTracking(PlayerEvent.StartTracking event) {
        // Sends the tracked player's state only to the player who starts tracking them, so clients
        // learn the form of players who transformed earlier.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getTarget() instanceof ServerPlayer other) {
            MechamaruNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new MechamaruNetwork.Form(other.m_20148_(), active(other), years(other))
            );
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Adds or removes the modifier to match the stored flag, then syncs the player's
            // state.
            speed(player, active(player));
            MechamaruNetwork.syncForm(player);
        }
    }
}
