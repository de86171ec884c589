/*
 * Implements a four-move technique that is available only while the JJC variable
 * PlayerCurseTechnique equals ID. The chosen move, the inverse toggle and a counter window live in
 * the player's persistent data under the three keys. select and cycle write the move both there
 * and into the JJC variables, so the JJC selection display and cost match it. press acts on moves
 * 2 and 3 and charges cursed energy through pay. hurt rescales damage while inverse is on and
 * opens an 80-tick window, which tick counts down and Counterstrike uses up.
 */
package dev.ixroza.kirara;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/** Awasaka technique (ID 97535) with four selectable moves. */
@Mod.EventBusSubscriber(modid = "kirara")
public final class Awasaka {
    /**
     * Compared with exact double equality against PlayerCurseTechnique; Haruta and Jjc use other
     * values.
     */
    public static final double ID = 97535;

    /**
     * MOVE holds the selected index, INVERSE the toggle, and COUNTER the ticks left in the window
     * opened by hurt.
     */
    private static final String MOVE = "awasaka_move", INVERSE = "awasaka_inverse", COUNTER = "awasaka_counter_ticks";
    /**
     * Its length of 4 is the modulus for every move index; only entries 2 and 3 are shown, because
     * moves 0 and 1 use translated names.
     */
    private static final String[] NAMES = {"Attack", "Knockback Attack", "Counterstrike", "Inverse"};

    public static boolean active(Player p) {
        Object v = Jjc.vars(p);
        return v != null && Jjc.get(v, "PlayerCurseTechnique") == ID;
    }

    public static void select(ServerPlayer p, int index) {
        Object v = Jjc.vars(p);
        if (v == null) return;
        // floorMod wraps in both directions: stepping back from 0 gives index -1, which becomes 3.
        int i = Math.floorMod(index, NAMES.length);
        p.getPersistentData().m_128405_(MOVE, i);
        Jjc.put(v, "PlayerSelectCurseTechnique", i);
        // Inverse costs 100 and Counterstrike costs 80, the same amounts press passes to pay; the
        // same value is written to both cost fields.
        Jjc.put(v, "PlayerSelectCurseTechniqueCost", i == 3 ? 100d : i == 2 ? 80d : 0d);
        Jjc.put(v, "PlayerSelectCurseTechniqueCostOrgin", i == 3 ? 100d : i == 2 ? 80d : 0d);
        // PhysicalAttack is true only for moves 0 and 1, which press leaves to other handling.
        Jjc.flag(v, "PassiveTechnique", false); Jjc.flag(v, "PhysicalAttack", i < 2);
        Jjc.flag(v, "SecondTechnique", false); Jjc.flag(v, "noChangeTechnique", false);
        // Moves 0 and 1 show the translations of jujutsu.technique.attack1 and attack2.
        Jjc.name(v, i < 2 ? Component.m_237115_("jujutsu.technique.attack" + (i + 1)).getString() : NAMES[i]);
        Jjc.sync(p, v);
    }

    public static void cycle(ServerPlayer p) {
        // Sneaking steps back one move, otherwise it steps forward; select wraps the raw sum.
        select(p, p.getPersistentData().m_128451_(MOVE) + (p.m_6144_() ? -1 : 1));
    }

    /**
     * The stored toggle is ignored while Jjc.disabled holds, so hurt leaves damage unchanged under
     * those effects.
     */
    public static boolean inverse(Player p) {
        return active(p) && p.getPersistentData().m_128471_(INVERSE) && !Jjc.disabled(p);
    }

    /**
     * Returns false and charges nothing when the variables are missing or the power is short. On
     * success it deducts ce, syncs and applies COOLDOWN_TIME for cooldown ticks, so 120 power
     * paying 80 leaves 40.
     */
    private static boolean pay(ServerPlayer p, int ce, int cooldown) {
        Object v = Jjc.vars(p);
        if (v == null) return false;

        double current = Jjc.get(v, "PlayerCursePower");
        // A NaN or infinite power fails isFinite, so it never counts as enough.
        if (!Double.isFinite(current) || current < ce) {
            p.m_5661_(Component.m_237113_("Need " + ce + " cursed energy."), true);
            return false;
        }

        Jjc.put(v, "PlayerCursePower", current - ce);
        Jjc.sync(p, v);
        p.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), cooldown, 0, false, false));
        return true;
    }

    /**
     * Keeps the closest qualifying entity. range starts at 16 and shrinks to each accepted
     * distance, so each later candidate must be nearer than the current best.
     */
    private static LivingEntity aimed(ServerPlayer p) {
        LivingEntity best = null;
        double range = 16;
        // Players qualify only if they also pass the further checks, including the JJC PvP rule
        // from Jjc.pvp.
        for (LivingEntity e : p.m_284548_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(4), target ->
                target != p && target.m_6084_() && !target.m_5833_() && !p.m_7307_(target)
                        && (!(target instanceof Player other) || (
                                !other.m_7500_() && p.m_7099_(other)
                                        && p.f_8924_.m_129799_() && Jjc.pvp(p))))) {
            Vec3 toward = e.m_20191_().m_82399_().m_82546_(p.m_146892_());
            double distance = toward.m_82556_();
            // Skipping distances at or below 0.01 avoids normalising a near-zero vector. The dot
            // product of m_20154_ with the unit direction must exceed 0.4, and the entity must
            // pass m_142582_.
            if (distance < range && distance > 0.01 && p.m_20154_().m_82526_(toward.m_82541_()) > 0.4
                    && p.m_142582_(e)) {
                best = e;
                range = distance;
            }
        }
        return best;
    }

    public static void press(ServerPlayer p) {
        if (!active(p)) return;
        // floorMod keeps a stored out-of-range value inside 0..3.
        int move = Math.floorMod(p.getPersistentData().m_128451_(MOVE), NAMES.length);

        // Switching Inverse off comes before the disabled and cooldown checks, so it always works
        // and costs nothing.
        if (move == 3 && p.getPersistentData().m_128471_(INVERSE)) {
            p.getPersistentData().m_128473_(INVERSE);
            p.m_5661_(Component.m_237113_("Inverse off"), true);
            return;
        }
        if (Jjc.disabled(p) || p.m_21023_(Jjc.effect("COOLDOWN_TIME"))) return;

        if (move == 3) {
            // The on-switch costs 100 with a 30-tick cooldown; the upkeep is charged in tick.
            if (!pay(p, 100, 30)) return;
            p.getPersistentData().m_128379_(INVERSE, true);
            p.m_5661_(Component.m_237113_("Inverse on"), true);
            p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11736_,
                    SoundSource.PLAYERS, 1f, 0.7f);
        } else if (move == 2) {
            // Needs the window that hurt opened within the last 80 ticks.
            if (p.getPersistentData().m_128451_(COUNTER) <= 0) {
                p.m_5661_(Component.m_237113_("Counterstrike requires a recent hit."), true); return;
            }
            LivingEntity target = aimed(p);
            // With no target, neither energy nor the window is spent.
            if (target == null || !pay(p, 80, 65)) return;
            p.getPersistentData().m_128473_(COUNTER);
            float before = target.m_21223_();
            p.m_5706_(target);
            // The floor lies 36 below the health before the swing, clamped at 0. At 50 health the
            // target is cut to 14 if the normal attack left it higher; at 20 the floor is 0.
            float floor = Math.max(0f, before - 18f * 2f);
            if (target.m_6084_() && target.m_21223_() > floor) {
                target.m_21153_(floor);
                // A zero floor hands m_6667_ a damage source built from p.
                if (floor == 0f) target.m_6667_(p.m_269291_().m_269075_(p));
            }
            // Uses strength 2 with the horizontal offset from the target to p.
            if (target.m_6084_()) target.m_147240_(2, p.m_20185_() - target.m_20185_(), p.m_20189_() - target.m_20189_());
            p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12314_,
                    SoundSource.PLAYERS, 1.5f, 0.7f);
        }
    }

    /**
     * HIGHEST priority lets the rescaled amount reach lower-priority listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void hurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || !inverse(p)
                || event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;
        float original = event.getAmount();
        // Amounts below 2 or at 50 and above pass unchanged, which also rules out dividing by
        // zero.
        if (original < 2f || original >= 50f) return;
        // Inverse: small hits become large and large hits become small
        event.setAmount(Math.round(160f / original));
        // Each rescaled hit restarts the window at 80 ticks.
        p.getPersistentData().m_128405_(COUNTER, 80);
        DustParticleOptions dark = new DustParticleOptions(new Vector3f(0.4f, 0.18f, 0.55f), 1.4f);
        p.m_284548_().m_8767_(dark, p.m_20185_(), p.m_20186_() + 1, p.m_20189_(), 14, 0.4, 0.6, 0.4, 0.02);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, for server players only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        CompoundTag data = p.getPersistentData();
        // Clearing both keys stops an old toggle or window from surviving a technique change or
        // death.
        if (!active(p) || !p.m_6084_()) {
            data.m_128473_(INVERSE); data.m_128473_(COUNTER); return;
        }
        int counter = data.m_128451_(COUNTER);
        if (counter > 0) data.m_128405_(COUNTER, counter - 1);

        // Drains 1 energy when f_19797_ is a multiple of 5, and turns inverse off once less than 1
        // remains.
        if (data.m_128471_(INVERSE) && p.f_19797_ % 5 == 0) {
            Object v = Jjc.vars(p);
            if (v == null) return;
            double current = Jjc.get(v, "PlayerCursePower");
            if (!Double.isFinite(current) || current < 1) {
                data.m_128473_(INVERSE); p.m_5661_(Component.m_237113_("Inverse ended: no cursed energy."), true); return;
            }
            Jjc.put(v, "PlayerCursePower", current - 1); Jjc.sync(p, v);
        }
    }
}
