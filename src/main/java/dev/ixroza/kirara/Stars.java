/*
 * Keeps, per player UUID, coloured star marks attached to entities or to points on blocks, and on
 * each tick turns pairs of marks into velocity pushes on the entities they sit on. select, cycle
 * and refresh keep the current move in the player's persistent data and mirror it into the Jjc
 * vars. cast places, replaces or clears marks after checks on move, cooldown, aim, the 16-mark
 * limit and 300 CE. tick drops sets whose owner no longer qualifies, prunes marks, sums forces
 * from every set into one map and applies them at the end. SETS is a plain HashMap with no
 * locking, shared by all these methods.
 */
package dev.ixroza.kirara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Server-side star marks and the forces between them. */
public final class Stars {
    /**
     * Keyed by player UUID; an entry is created in cast and removed by clear, reset, or tick when
     * the owner stops qualifying.
     */
    private static final Map<UUID, SetState> SETS = new HashMap<>();
    /**
     * Indexed by move 0..8; select reads it only for moves 3 to 8, where 3..7 are colours 0..4 and
     * 8 clears the stars.
     */
    private static final String[] NAMES = {
            "Attack", "Knockback Attack", "Barrage Attack", "Pink Star", "Blue Star",
            "Yellow Star", "Green Star", "Orange Star", "Clear Stars"};

    /**
     * An entity mark has entity set and block and point null, while a block mark has block and
     * point set; the code tells them apart by testing entity != null. Each mark gets a fresh
     * random id, which tick uses to build pair keys.
     */
    private static class Mark {
        UUID id = UUID.randomUUID();
        UUID entity;
        BlockPos block;
        Vec3 point;
        int colour;
        long expiresAt;

        Mark(Entity target, int colour) {
            this.entity = target.m_20148_();
            this.colour = colour;
        }

        Mark(BlockPos target, Vec3 point, int colour) {
            this.block = target;
            this.point = point;
            this.colour = colour;
        }

        /**
         * Re-resolves the UUID through level.m_8791_ on every call instead of holding the entity;
         * a block mark returns null.
         */
        Entity entity(ServerLevel level) {
            return entity == null ? null : level.m_8791_(entity);
        }

        /**
         * An entity mark gives the entity's position raised by half of m_20206_; otherwise the
         * stored point is used. An entity mark whose entity fails to resolve returns its null
         * point, and callers skip it.
         */
        Vec3 position(ServerLevel level) {
            Entity e = entity(level);
            return e == null ? point : e.m_20182_().m_82520_(0, e.m_20206_() / 2.0f, 0);
        }
    }

    /**
     * lastUse starts at -100, so at time 0 the gap is 100 and the first cast is not held back by
     * the 8-unit check. level is captured here, and tick drops the set once the owner's level
     * differs. activePairs holds the pair keys seen on the previous tick.
     */
    private static class SetState {
        ServerPlayer owner;
        ServerLevel level;
        List<Mark> marks = new ArrayList<>();
        long lastUse = -100;
        Set<String> activePairs = new HashSet<>();

        SetState(ServerPlayer owner) {
            this.owner = owner;
            this.level = owner.m_284548_();
        }
    }

    /**
     * Drops all marks and pair state for the player; the next cast builds a fresh SetState.
     */
    public static void clear(ServerPlayer player) { SETS.remove(player.m_20148_()); }

    public static void reset() { SETS.clear(); }

    /**
     * True only when the jujutsucraft advancement exists on the server and the player's progress
     * on it reports m_8193_; a missing advancement counts as false.
     */
    private static boolean grade(ServerPlayer player, String name) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation("jujutsucraft", name));
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }

    /**
     * Tests from the highest grades down and returns the first match, so a player holding both
     * sorcerer_grade_3 and sorcerer_grade_1 gets 5; with none of the listed advancements the
     * result is 1.
     */
    public static int unlocked(ServerPlayer player) {
        if (grade(player, "sorcerer_grade_special") || grade(player, "sorcerer_grade_1")) return 5;
        if (grade(player, "sorcerer_grade_1_semi") || grade(player, "sorcerer_grade_2")) return 4;
        if (grade(player, "sorcerer_grade_2_semi") || grade(player, "sorcerer_grade_3")) return 3;
        return grade(player, "sorcerer_grade_4") ? 2 : 1;
    }

    private static boolean available(int move, int unlocked) {
        return StarRules.available(move, unlocked);
    }

    /**
     * Reads kirara_move, which is 0 when absent. Until select has set kirara_five_stars, a stored
     * 5 is read as 8. floorMod keeps the result in 0..8, for example -1 becomes 8 and 10 becomes
     * 1.
     */
    private static int current(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        int move = data.m_128451_("kirara_move");
        if (!data.m_128471_("kirara_five_stars") && move == 5) move = 8;
        return Math.floorMod(move, 9);
    }

    /**
     * Re-runs select, which re-checks availability, only when the flag is missing or the unlock
     * count saved by the last select differs from the current one, for example after a new grade
     * advancement.
     */
    public static void refresh(ServerPlayer player) {
        int unlocked = unlocked(player);
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_("kirara_five_stars")
                || data.m_128451_("kirara_unlocked") != unlocked)
            select(player, current(player));
    }

    /**
     * move is wrapped into 0..8 and replaced by 8 when StarRules rejects it at the current unlock
     * level. The data fields are written before vars is looked up, so they are stored even when
     * vars is null.
     */
    public static void select(ServerPlayer player, int move) {
        int unlocked = unlocked(player);
        move = Math.floorMod(move, 9);
        if (!available(move, unlocked)) move = 8;
        CompoundTag data = player.getPersistentData();
        data.m_128405_("kirara_move", move);
        data.m_128379_("kirara_five_stars", true);
        data.m_128405_("kirara_unlocked", unlocked);
        Object vars = Jjc.vars(player);
        if (vars == null) return;
        Jjc.put(vars, "PlayerSelectCurseTechnique", move);
        // Moves 0..2 and 8 cost 0, and the colour moves 3..7 cost 300, the same amount cast
        // deducts.
        double cost = move < 3 || move >= 8 ? 0 : 300;
        Jjc.put(vars, "PlayerSelectCurseTechniqueCost", cost);
        Jjc.put(vars, "PlayerSelectCurseTechniqueCostOrgin", cost);
        Jjc.flag(vars, "PassiveTechnique", false);
        Jjc.flag(vars, "PhysicalAttack", move < 3);
        Jjc.flag(vars, "SecondTechnique", false);
        Jjc.flag(vars, "noChangeTechnique", false);
        // Moves 0..2 take their name from translation keys jujutsu.technique.attack1 to attack3;
        // the rest come from NAMES.
        Jjc.name(vars, move < 3 ? Component.m_237115_("jujutsu.technique.attack" + (move + 1)).getString() : NAMES[move]);
        Jjc.sync(player, vars);
    }

    /**
     * Steps by -1 when m_6144_ is true and by +1 otherwise; StarRules.next chooses the following
     * move, and select checks it again.
     */
    public static void cycle(ServerPlayer player) {
        int move = current(player);
        int direction = player.m_6144_() ? -1 : 1;
        int unlocked = unlocked(player);
        move = StarRules.next(move, direction, unlocked);
        select(player, move);
    }

    /**
     * The target must be a LivingEntity that passes m_6084_ and fails m_5833_. A player also needs
     * to be the owner, or else fail m_7500_, pass owner.m_7099_, and have both the server's
     * m_129799_ flag and Jjc.pvp true. Because && binds tighter than ||, the owner skips those
     * player checks.
     */
    private static boolean allowed(ServerPlayer owner, Entity target) {
        return target instanceof LivingEntity && target.m_6084_() && !target.m_5833_()
                && (!(target instanceof Player player) || target == owner
                || !player.m_7500_() && owner.m_7099_(player)
                && owner.f_8924_.m_129799_() && Jjc.pvp(owner));
    }

    /**
     * Check order matters: an unavailable move is reset to 8, moves 0..2 do nothing here, and 8
     * clears the set. After that, disabled, the cooldown effect and the 8-unit gap all stop the
     * cast before any aiming or CE work.
     */
    public static void cast(ServerPlayer player) {
        int move = current(player);
        if (!available(move, unlocked(player))) {
            select(player, 8);
            return;
        }
        if (move < 3) return;
        int colour = move - 3;
        if (move == 8) {
            clear(player);
            Jjc.sound(player.m_9236_(), player.m_20182_(), "GUARD", 0.25f, 1.5f);
            return;
        }
        if (Jjc.disabled(player)) {
            player.m_5661_(Component.m_237113_("Cursed technique unavailable"), true);
            return;
        }
        if (player.m_21023_(Jjc.effect("COOLDOWN_TIME"))) return;

        // Created before the aim and CE checks, so a set can exist with no marks after a failed
        // cast.
        SetState set = SETS.computeIfAbsent(player.m_20148_(), id -> new SetState(player));
        long time = player.m_284548_().m_46467_();
        // With lastUse 100, a cast at time 105 is ignored and one at 108 goes ahead.
        if (time - set.lastUse < 8) return;
        Mark mark = null;
        // When m_6144_ is true the mark goes on the caster; otherwise a 24-block aim ray is
        // traced.
        if (player.m_6144_()) {
            mark = new Mark(player, colour);
        } else {
            // The block clip's hit sets the starting squared distance, so an entity wins only if
            // its box, grown by 0.25, is hit nearer than the block; among several entities, the
            // nearest hit is chosen.
            Vec3 start = player.m_146892_(), end = start.m_82549_(player.m_20154_().m_82490_(24));
            BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(start, end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            double closest = start.m_82557_(block.m_82450_());
            Entity chosen = null;
            for (Entity candidate : player.m_9236_().m_6249_(player,
                    player.m_20191_().m_82369_(player.m_20154_().m_82490_(24)).m_82400_(1),
                    target -> allowed(player, target))) {
                Optional<Vec3> hit = candidate.m_20191_().m_82400_(.25).m_82371_(start, end);
                if (hit.isPresent() && start.m_82557_(hit.get()) < closest) {
                    closest = start.m_82557_(hit.get());
                    chosen = candidate;
                }
            }
            // A block mark's point is the hit location moved 0.2 along the hit face's normal, so a
            // hit at y 64.0 on an upward face gives y 64.2; hitting nothing leaves mark null.
            if (chosen != null) mark = new Mark(chosen, colour);
            else if (block.m_6662_() == HitResult.Type.BLOCK)
                mark = new Mark(block.m_82425_(), block.m_82450_().m_82549_(Vec3.m_82528_(block.m_82434_().m_122436_()).m_82490_(.2)), colour);
        }
        if (mark == null) {
            player.m_5661_(Component.m_237113_("Aim at a mob, player or block within 24 blocks."), true);
            return;
        }
        // A mark on the same entity UUID or block position as an existing one is a replacement.
        // The same colour is refused before any CE is spent, and a different colour is swapped in.
        Mark replacement = null;
        for (Mark old : set.marks)
            if (mark.entity != null ? mark.entity.equals(old.entity) : mark.block.equals(old.block)) {
                replacement = old;
                break;
            }
        if (replacement != null && replacement.colour == colour) {
            player.m_5661_(Component.m_237113_("That star is already placed. No CE spent."), true);
            return;
        }
        // The 16 limit applies only to new targets, so a replacement still works when 16 marks are
        // placed.
        if (replacement == null && set.marks.size() >= 16) {
            player.m_5661_(Component.m_237113_("16-star limit. Clear Stars to reset."), true);
            return;
        }
        Object vars = Jjc.vars(player);
        if (vars == null) return;
        double ce = Jjc.get(vars, "PlayerCursePower");
        // A non-finite CE value counts as too little, so NaN or infinity never has 300 subtracted
        // from it.
        if (!Double.isFinite(ce) || ce < 300) {
            player.m_5661_(Component.m_237113_("You need 300 CE."), true);
            return;
        }
        Jjc.put(vars, "PlayerCursePower", ce - 300);
        Jjc.sync(player, vars);
        // A mark lasts 600 time units, and tick removes it once time reaches expiresAt; the old
        // mark is removed and the new one added only after CE is paid.
        mark.expiresAt = time + 600;
        if (replacement != null) set.marks.remove(replacement);
        set.marks.add(mark);
        set.lastUse = time;
        // The effect lasts 8, the same span as the lastUse gap check.
        player.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), 8, 0, false, false));
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        Jjc.sound(player.m_9236_(), player.m_20182_(), "WIND_CHIME", .45f, colour == 0 ? 1.2f : .9f);
        Effects.burst(player.m_284548_(), mark.position(player.m_284548_()), colour);
    }

    /**
     * Impulses from every set are summed into forces before any is applied, so an entity moved by
     * several pairs or owners gets one combined push, capped once. colours keeps the last colour
     * written for each entity and is used for its trail.
     */
    public static void tick() {
        Map<Entity, Vec3> forces = new HashMap<>();
        Map<Entity, Integer> colours = new HashMap<>();
        for (Iterator<SetState> iterator = SETS.values().iterator(); iterator.hasNext(); ) {
            SetState set = iterator.next();
            ServerPlayer owner = set.owner;
            // The whole set is dropped when the owner passes m_213877_, fails m_6084_, is in a
            // different level from when the set was made, or Jjc reports it inactive or disabled.
            if (owner.m_213877_() || !owner.m_6084_() || owner.m_284548_() != set.level
                    || !Jjc.active(owner) || Jjc.disabled(owner)) {
                iterator.remove();
                continue;
            }
            // A mark is removed at expiry, when its entity no longer passes allowed (a null entity
            // fails the instanceof test), or when its block fails m_46749_ or passes m_46859_.
            set.marks.removeIf(mark -> set.level.m_46467_() >= mark.expiresAt
                    || (mark.entity != null ? !allowed(owner, mark.entity(set.level))
                    : !set.level.m_46749_(mark.block) || set.level.m_46859_(mark.block)));
            // Keys seen this tick replace activePairs at the end, so a pair missing for one tick
            // gets the stronger first push again when it returns.
            Set<String> nextPairs = new HashSet<>();
            for (int i = 0; i < set.marks.size(); i++) {
                Mark first = set.marks.get(i);
                Vec3 a = first.position(set.level);
                if (a == null) continue;
                // On every 8th value of the level's time, each resolved mark draws its star
                // effect.
                if (set.level.m_46467_() % 8 == 0)
                    Effects.star(set.level, a, first.colour);
                // Each unordered pair is visited once (j > i); StarRules.interacts filters by
                // colour, and pairs closer than 1.4 or farther than 100 are skipped.
                for (int j = i + 1; j < set.marks.size(); j++) {
                    Mark second = set.marks.get(j);
                    if (!StarRules.interacts(first.colour, second.colour)) continue;
                    Vec3 b = second.position(set.level);
                    if (b == null) continue;
                    Vec3 diff = b.m_82546_(a);
                    double distance = diff.m_82553_();
                    if (distance > 100 || distance < 1.4) continue;
                    Entity firstEntity = first.entity(set.level), secondEntity = second.entity(set.level);
                    // Repelling pairs act only within 12. Scaling diff by k / distance gives a
                    // push of length k, 0.45 on a pair's first tick and 0.13 after, so at distance
                    // 5 the push is diff times 0.09. Entity marks are pushed apart, and block
                    // marks stay put.
                    if (StarRules.repels(first.colour, second.colour)) {
                        if (distance > 12) continue;
                        String activation = "repel:" + first.id + ":" + second.id;
                        nextPairs.add(activation);
                        boolean burst = !set.activePairs.contains(activation);
                        Vec3 push = diff.m_82490_((burst ? .45 : .13) / distance);
                        if (firstEntity != null) {
                            forces.merge(firstEntity, push.m_82490_(-1), Vec3::m_82549_);
                            colours.put(firstEntity, first.colour);
                        }
                        if (secondEntity != null) {
                            forces.merge(secondEntity, push, Vec3::m_82549_);
                            colours.put(secondEntity, second.colour);
                        }
                        if (burst && (firstEntity != null || secondEntity != null)) {
                            Effects.burst(set.level, a, first.colour);
                            Effects.burst(set.level, b, second.colour);
                        }
                        continue;
                    }
                    // An attracting pair needs at least one entity mark; when only one side is an
                    // entity, it is pulled toward the other mark's position.
                    if (firstEntity == null && secondEntity == null) continue;
                    Entity target;
                    Vec3 towardTarget;
                    int targetColour;
                    if (firstEntity == null) {
                        target = secondEntity;
                        towardTarget = diff.m_82490_(-1);
                        targetColour = second.colour;
                    } else if (secondEntity == null) {
                        target = firstEntity;
                        towardTarget = diff;
                        targetColour = first.colour;
                    } else {
                        // When both sides are entities, StarRules.pulled weighs their Jjc.energy
                        // values against distance: a negative result skips the pair, 2 pulls both
                        // together, 1 moves the second entity, and any other value moves the
                        // first.
                        double firstEnergy = Jjc.energy(firstEntity), secondEnergy = Jjc.energy(secondEntity);
                        int mode = StarRules.pulled(firstEnergy, secondEnergy, distance);
                        if (mode < 0) continue;
                        if (mode == 2) {
                            String activation = "mutual:" + first.id + ":" + second.id;
                            nextPairs.add(activation);
                            boolean burst = !set.activePairs.contains(activation);
                            Vec3 towardB = diff.m_82490_((burst ? .45 : .13) / distance);
                            forces.merge(firstEntity, towardB, Vec3::m_82549_); colours.put(firstEntity, first.colour);
                            forces.merge(secondEntity, towardB.m_82490_(-1), Vec3::m_82549_); colours.put(secondEntity, second.colour);
                            if (burst) { Effects.burst(set.level, a, first.colour); Effects.burst(set.level, b, second.colour); }
                            continue;
                        }
                        if (mode == 1) {
                            target = secondEntity; towardTarget = diff.m_82490_(-1); targetColour = second.colour;
                        } else {
                            target = firstEntity; towardTarget = diff; targetColour = first.colour;
                        }
                    }
                    // The key includes the target's UUID, so if the pulled side switches, the pair
                    // counts as new and gets the 0.45 push and bursts again.
                    String activation = first.id.toString() + second.id + target.m_20148_();
                    nextPairs.add(activation);
                    boolean burst = !set.activePairs.contains(activation);
                    Vec3 impulse = towardTarget.m_82490_((burst ? .45 : .13) / distance);
                    if (burst) { Effects.burst(set.level, a, first.colour); Effects.burst(set.level, b, second.colour); }
                    forces.merge(target, impulse, Vec3::m_82549_); colours.put(target, targetColour);
                }
            }
            set.activePairs = nextPairs;
        }
        // Each summed impulse is cut to length 0.55, then added to the current velocity. The
        // result is capped at the larger of 1.25 and the current speed: speed 2 plus 0.5 in the
        // same direction gives 2.5, which is scaled back to 2.
        forces.forEach((target, impulse) -> {
            if (impulse.m_82553_() > .55) impulse = impulse.m_82541_().m_82490_(.55);
            Vec3 resulting = target.m_20184_().m_82549_(impulse);
            double cap = Math.max(1.25, target.m_20184_().m_82553_());
            if (resulting.m_82553_() > cap) resulting = resulting.m_82541_().m_82490_(cap);
            // A trail is drawn only on every 3rd value of the level's time, using the last
            // recorded colour, or 0 if none was recorded.
            target.m_20256_(resulting); target.f_19864_ = true;
            if (target.m_9236_() instanceof ServerLevel level && level.m_46467_() % 3 == 0)
                Effects.trail(level, target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0), resulting, colours.getOrDefault(target, 0));
        });
    }
}
