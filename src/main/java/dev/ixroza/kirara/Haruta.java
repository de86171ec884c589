/*
 * Implements a four-move technique whose state sits in a nested tag under KEY: the move, a layout
 * marker, miracle charges starting at 6, recharge progress, and protection and lunge tick
 * counters. Moves 0 to 2 are plain attacks. Move 3, Lunging Slash, spends 100 energy with the
 * sword held and sets a lunge window, which tick turns into a hit on the nearest aimed target.
 * tick also advances recharge through MiracleRules and counts protection down. rescue cancels a
 * death by spending a charge and granting 60 protection ticks, during which protect cancels
 * attacks.
 */
package dev.ixroza.kirara;

import dev.ixroza.kirara.compat.Compat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.PacketDistributor;

/** Haruta technique (ID 97533): miracle charges that prevent death, and a sword lunge. */
public final class Haruta {
    public static final double ID = 97533;
    private static final String KEY = "haruta_state";

    /**
     * Returns false when Compat is off or the JJC variables cannot be resolved.
     */
    public static boolean active(Player p) {
        if (!Compat.enabled()) return false;
        Object v = Jjc.vars(p);
        return v != null && Jjc.get(v, "PlayerCurseTechnique") == ID;
    }

    /**
     * Creates the tag on first use with 6 charges, so a new player starts full; callers then write
     * through the returned tag.
     */
    private static CompoundTag state(Player p) {
        var root = p.getPersistentData();
        if (!root.m_128441_(KEY)) {
            var n = new CompoundTag(); n.m_128405_("charges", 6); root.m_128365_(KEY, n);
        }
        return root.m_128469_(KEY);
    }

    /**
     * floorMod keeps the move in 0..3 even if the stored value is negative or larger.
     */
    public static int current(Player p) { return Math.floorMod(state(p).m_128451_("move"), 4); }

    private static void message(Player p, String s) { p.m_5661_(Component.m_237113_(s), true); }

    public static void select(ServerPlayer p, int index) {
        var s = state(p); int i = Math.floorMod(index, 4);
        // layout 2 marks a state that select has written; tick calls select(p, 0) whenever the
        // marker differs, so a fresh state starts at move 0.
        s.m_128405_("move", i); s.m_128405_("layout", 2);
        // The move is stored even without JJC variables, but then neither the JJC side nor the
        // marks are updated.
        Object v = Jjc.vars(p); if (v == null) return;
        Jjc.put(v, "PlayerSelectCurseTechnique", i);
        // Only move 3 costs 100, the amount cast deducts.
        double cost = i == 3 ? 100d : 0d;
        Jjc.put(v, "PlayerSelectCurseTechniqueCost", cost);
        Jjc.put(v, "PlayerSelectCurseTechniqueCostOrgin", cost);
        Jjc.flag(v, "PassiveTechnique", false); Jjc.flag(v, "PhysicalAttack", i < 3);
        Jjc.flag(v, "SecondTechnique", false); Jjc.flag(v, "noChangeTechnique", false);
        Jjc.name(v, i < 3 ? Component.m_237115_("jujutsu.technique.attack" + (i + 1)).getString() : "Lunging Slash");
        // Also resends the charge count through syncMarks.
        Jjc.sync(p, v); syncMarks(p);
    }

    public static void cycle(ServerPlayer p) { select(p, current(p) + (p.m_6144_() ? -1 : 1)); }

    /**
     * Detects the stacks that giveSword tagged with haruta_summoned.
     */
    public static boolean summoned(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("haruta_summoned");
    }

    /**
     * Clears the transient counters but keeps charges and recharge, then empties each inventory
     * slot that holds a summoned stack.
     */
    public static void cleanup(Player p) {
        if (p.getPersistentData().m_128441_(KEY)) {
            var s = state(p); s.m_128473_("protection"); s.m_128473_("lunge");
        }
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            if (summoned(p.m_150109_().m_8020_(i))) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        }
    }

    /**
     * Copies from's state except the protection and lunge counters; to is untouched when from has
     * no state.
     */
    public static void copy(Player from, Player to) {
        if (from.getPersistentData().m_128441_(KEY)) {
            var s = state(from).m_6426_(); s.m_128473_("protection"); s.m_128473_("lunge");
            to.getPersistentData().m_128365_(KEY, s);
        }
    }

    /**
     * Restores 6 charges, restarts recharge at 0 and drops both counters.
     */
    public static void resetMiracles(Player p) {
        var s = state(p); s.m_128405_("charges", 6); s.m_128405_("recharge", 0);
        s.m_128473_("protection"); s.m_128473_("lunge");
    }

    /**
     * Sends the current charge count only to p.
     */
    public static void syncMarks(ServerPlayer p) {
        SelectionNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                new SelectionNetwork.MiracleMarks(state(p).m_128451_("charges")));
    }

    /**
     * Gives nothing if any slot already holds the sword. The new stack is tagged so cleanup can
     * remove it, and it falls back to m_36176_ when adding it fails.
     */
    public static void giveSword(ServerPlayer p) {
        Item sword = Jjc.item("SWORD_SHIGEMO");
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(sword)) return;
        ItemStack stack = new ItemStack(sword); stack.m_41784_().m_128379_("haruta_summoned", true);
        if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
    }

    /**
     * Acts only for move 3; the hold-the-sword message is shown before the cooldown check.
     */
    public static void cast(ServerPlayer p) {
        if (!active(p)) return;
        int move = current(p); var s = state(p);
        if (Jjc.disabled(p)) return;
        if (move != 3) return;
        if (!p.m_21205_().m_150930_(Jjc.item("SWORD_SHIGEMO"))) {
            message(p, "Hold the Hand Sword to use Lunging Slash."); return;
        }
        if (p.m_21023_(Jjc.effect("COOLDOWN_TIME"))) return;
        // The variables were non-null in the earlier active call.
        Object v = Jjc.vars(p); double ce = Jjc.get(v, "PlayerCursePower");
        if (!Double.isFinite(ce) || ce < 100) { message(p, "Not enough cursed energy: 100 CE required."); return; }
        Jjc.put(v, "PlayerCursePower", ce - 100); Jjc.sync(p, v);
        // 80-tick cooldown; lunge then gives tick 10 ticks to connect.
        p.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), 80, 0, false, false));
        s.m_128405_("lunge", 10);
        // The look vector with its vertical part zeroed and normalised adds 1.2 of horizontal push
        // plus 0.12 upward.
        var look = p.m_20154_().m_82542_(1, 0, 1).m_82541_();
        p.m_20256_(p.m_20184_().m_82549_(look.m_82490_(1.2)).m_82520_(0, 0.12, 0)); p.f_19864_ = true;
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1f, 1f);
    }

    /**
     * Same target filter as Awasaka.aimed, including the JJC PvP rule.
     */
    private static boolean canHit(ServerPlayer p, LivingEntity target) {
        return target != p && target.m_6084_() && !target.m_5833_() && !p.m_7307_(target)
                && (!(target instanceof Player other) || (!other.m_7500_() && p.m_7099_(other) && p.f_8924_.m_129799_() && Jjc.pvp(p)));
    }

    /**
     * Steps run in order: an inactive technique triggers cleanup, and protection keeps counting
     * down even while disabled. Being disabled cancels the lunge and pauses recharge.
     */
    public static void tick(ServerPlayer p) {
        if (!p.m_6084_()) return;
        if (!active(p)) { cleanup(p); return; }
        var s = state(p); if (s.m_128451_("layout") != 2) select(p, 0);
        s.m_128473_("cooldown");
        if (s.m_128451_("protection") > 0) s.m_128405_("protection", s.m_128451_("protection") - 1);
        if (Jjc.disabled(p)) { s.m_128473_("lunge"); return; }
        int old = s.m_128451_("charges");
        var next = MiracleRules.tick(old, s.m_128451_("recharge"));
        s.m_128405_("charges", next.charges()); s.m_128405_("recharge", next.progress());
        // Syncs when the charge count changes and also when f_19797_ is a multiple of 20.
        if (old != next.charges() || p.f_19797_ % 20 == 0) syncMarks(p);

        if (s.m_128451_("lunge") <= 0) return;
        s.m_128405_("lunge", s.m_128451_("lunge") - 1);
        // Letting go of the sword ends the lunge at once.
        if (!p.m_21205_().m_150930_(Jjc.item("SWORD_SHIGEMO"))) { s.m_128473_("lunge"); return; }
        // distance starts at 9 and shrinks to each accepted d; candidates must also pass m_142582_
        // and a dot product above 0.5.
        LivingEntity nearest = null; double distance = 9;
        for (LivingEntity target : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(3), e -> canHit(p, e))) {
            double d = p.m_20280_(target);
            if (d < distance && p.m_142582_(target) && p.m_20154_().m_82526_(target.m_20191_().m_82399_().m_82546_(p.m_146892_()).m_82541_()) > 0.5) {
                distance = d; nearest = target;
            }
        }
        // Hits only once per cast; without a target the window simply runs out.
        if (nearest != null) { p.m_5706_(nearest); p.m_6674_(InteractionHand.MAIN_HAND); s.m_128473_("lunge"); }
    }

    /**
     * Does nothing without charges or for damage with the f_268738_ tag. Otherwise it cancels the
     * death, spends a charge through MiracleRules.spend and sets protection to 60 ticks.
     */
    public static void rescue(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !active(p) || Jjc.disabled(p)
                || e.getSource().m_269533_(DamageTypeTags.f_268738_)) return;
        var s = state(p); if (s.m_128451_("charges") <= 0) return;
        e.setCanceled(true); s.m_128405_("charges", MiracleRules.spend(s.m_128451_("charges")));
        s.m_128405_("protection", 60); p.m_21153_(1f); p.m_20095_(); p.f_19789_ = 0f;
        p.m_284548_().m_8767_(ParticleTypes.f_123767_, p.m_20185_(), p.m_20186_() + 1,
                p.m_20189_(), 35, 0.4, 0.6, 0.4, 0.1);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12513_,
                SoundSource.PLAYERS, 0.8f, 1.2f); syncMarks(p);
    }

    /**
     * Cancels each attack while protection is above 0, except damage with the f_268738_ tag.
     */
    public static void protect(LivingAttackEvent e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p) && !Jjc.disabled(p)
                && state(p).m_128451_("protection") > 0 && !e.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            e.setCanceled(true);
        }
    }
}
