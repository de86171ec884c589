/*
 * Implements a selectable move set for players whose technique value equals ID. select and cycle
 * store the chosen move index in player persistent data and copy its name, cost and flags into the
 * external variables object. press sends the stored index to a dash, an energy wave, an
 * ultimate-mode toggle or one of three ultimate attacks. Those actions only set up state; the
 * server-side END-phase player tick then advances it, redrawing cannon beams from stored geometry,
 * flying the homing shots kept in VIOLA, running the dash hit window and driving the energy wave
 * through a procedure loaded by reflection.
 */
package dev.ixroza.kirara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "kirara")
public final class Mechamaru {
   /**
    * Compared with == against the stored technique value in active, so it must match exactly as a
    * double.
    */
   public static final double ID = 97534;
   private static final String MOVE = "mechamaru_move";
   private static final String WAVE = "mechamaru_npc_energy_wave";
   private static final String BOOST = "mechamaru_boost";
   private static final String GIANT_WAVE = "mechamaru_giant_wave_ticks";
   private static final String MIRACLE_WAVE = "mechamaru_miracle_wave_ticks";
   /**
    * The array index is the move number: 0 to 2 are physical attacks, 3 is the dash, 4 the energy
    * wave, 5 the mode toggle, and 6 to 8 the cannons that fire only while the ultimate mode is on.
    * The array length also bounds every floorMod on move indices.
    */
   private static final String[] NAMES = {"Attack", "Knockback Attack", "Barrage Attack", "Boost", "Energy Wave", "Mode Absolute", "One-Year Ultra Cannon", "Two-Year Miracle Cannon", "Five-Year Pigeon Viola"};
   /**
    * Live shots of the five-shot volley, keyed by player UUID. They live only in memory. violaTick
    * removes an entry once its list empties, and the tick removes it whenever the ultimate mode is
    * off.
    */
   private static final Map<UUID, List<ViolaShot>> VIOLA = new HashMap<>();

   /**
    * arc keeps the launch heading fixed while velocity is re-steered each tick; the first ten
    * ticks blend back toward it. target may start null and be filled in later; color indexes
    * VIOLA_COLORS.
    */
   private static final class ViolaShot { Vec3 position; Vec3 velocity; final Vec3 arc; UUID target; final int color; int age; ViolaShot(Vec3 position, Vec3 velocity, UUID target, int color) { this.position = position; this.velocity = velocity; this.arc = velocity; this.target = target; this.color = color; } }
   private static final Vector3f[] VIOLA_COLORS = {new Vector3f(1, .12f, .2f), new Vector3f(1, .48f, .08f), new Vector3f(1, .9f, .18f), new Vector3f(.1f, .85f, 1), new Vector3f(.76f, .25f, 1)};
   /**
    * Reflective handle to the external energy-wave procedure, resolved on first use in tick and
    * then reused.
    */
   private static Method energyWave;

   public static boolean active(Player p) {
      Object vars = Jjc.vars(p);
      return vars != null && Jjc.get(vars, "PlayerCurseTechnique") == ID;
   }

   public static void select(ServerPlayer p, int move) {
      // Wraps any integer into 0..8, so -1 selects move 8 and 9 selects move 0.
      move = Math.floorMod(move, NAMES.length);
      Object vars = Jjc.vars(p);
      if (vars == null) {
         return;
      }
      // Move 5 needs the unlock; moves 6 to 8 need the ultimate mode already running, and a
      // refusal leaves the previous selection in place.
      if (move == 5 && !UltimateMechamaru.unlocked(p)) {
         p.m_5661_(Component.m_237113_("Mode Absolute unlocks at Special Grade."), true);
         return;
      }
      if (move >= 6 && !UltimateMechamaru.active(p)) {
         return;
      }
      p.getPersistentData().m_128405_(MOVE, move);
      Jjc.put(vars, "PlayerSelectCurseTechnique", move);
      // Only the dash (60), the wave (300) and the mode toggle (1200) carry a displayed cost; the
      // cannons pay in years through UltimateMechamaru.spendYears instead.
      double cost = move == 3 ? 60 : move == 4 ? 300 : move == 5 ? 1200 : 0;
      Jjc.put(vars, "PlayerSelectCurseTechniqueCost", cost);
      Jjc.put(vars, "PlayerSelectCurseTechniqueCostOrgin", cost);
      Jjc.flag(vars, "PassiveTechnique", false);
      Jjc.flag(vars, "PhysicalAttack", move < 3);
      Jjc.flag(vars, "SecondTechnique", false);
      Jjc.flag(vars, "noChangeTechnique", false);
      // Moves 0 to 2 take their names from translation keys attack1 to attack3; the rest use
      // NAMES.
      Jjc.name(vars, move < 3 ? Component.m_237115_("jujutsu.technique.attack" + (move + 1)).getString() : NAMES[move]);
      Jjc.sync(p, vars);
   }

   public static void cycle(ServerPlayer p) {
      int current = p.getPersistentData().m_128451_(MOVE);
      // Sneaking reverses the cycle direction.
      int direction = p.m_6144_() ? -1 : 1;
      int next = Math.floorMod(current + direction, NAMES.length);
      if (!UltimateMechamaru.active(p)) {
         // Outside the ultimate mode this skips the cannon slots and, while locked, slot 5. From 4
         // going forward, 5 is skipped when locked and 6 to 8 always are, landing on 0.
         while (next >= 6 || (next == 5 && !UltimateMechamaru.unlocked(p))) {
            next = Math.floorMod(next + direction, NAMES.length);
         }
      } else {
         // In the ultimate mode the cycle stays inside slots 5 to 8. From 7 going forward: 5 +
         // floorMod(7 - 5 + 1, 4) = 8; from 8 it wraps to 5. Any slot below 5 jumps straight to 5.
         next = current < 5 ? 5 : 5 + Math.floorMod(current - 5 + direction, NAMES.length - 5);
      }
      select(p, next);
   }

   public static void press(ServerPlayer p) {
      if (!active(p)) {
         return;
      }
      int move = Math.floorMod(p.getPersistentData().m_128451_(MOVE), NAMES.length);
      if (move == 5) {
         // Turning the mode off is never blocked; only turning it on is refused while disabled or
         // on cooldown.
         if (!UltimateMechamaru.active(p) && (Jjc.disabled(p) || p.m_21023_(Jjc.effect("COOLDOWN_TIME")))) {
            return;
         }
         UltimateMechamaru.toggle(p);
         return;
      }
      if (move >= 6) {
         if (!UltimateMechamaru.active(p) || Jjc.disabled(p) || p.m_21023_(Jjc.effect("COOLDOWN_TIME"))) {
            return;
         }
         if (move == 6) {
            ultraCannon(p);
         } else if (move == 7) {
            miracleCannon(p);
         } else if (move == 8) {
            pigeonViola(p);
         }
         return;
      }
      // Moves 0 to 2 reach this point and do nothing, and in the ultimate mode the dash and wave
      // are refused.
      if (UltimateMechamaru.active(p) || Jjc.disabled(p) || p.m_21023_(Jjc.effect("COOLDOWN_TIME"))) {
         return;
      }
      if (move == 3) {
         boost(p);
      } else if (move == 4) {
         wave(p);
      }
   }

   public static void release(ServerPlayer p) {}

   private static boolean spend(ServerPlayer p, int amount, int cooldown) {
      Object vars = Jjc.vars(p);
      if (vars == null) {
         return false;
      }
      double power = Jjc.get(vars, "PlayerCursePower");
      // Rejects NaN or infinite stored power as well as too little power, so a broken value never
      // gets subtracted.
      if (!Double.isFinite(power) || power < amount) {
         p.m_5661_(Component.m_237113_("Need " + amount + " cursed energy."), true);
         return false;
      }
      Jjc.put(vars, "PlayerCursePower", power - amount);
      Jjc.sync(p, vars);
      // Every paid action also starts the shared cooldown effect that press checks before allowing
      // another move.
      p.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), cooldown, 0, false, false));
      return true;
   }

   private static void particle(ServerPlayer p, String id, Vec3 at, int count, double spread) {
      ParticleType<?> particle = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("jujutsucraft", id));
      // Only simple particle types from the jujutsucraft namespace are spawned; an unknown id or a
      // type that needs options spawns nothing.
      if (particle instanceof SimpleParticleType simple) {
         p.m_284548_().m_8767_(simple, at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread, spread, 0.02);
      }
   }

   private static LivingEntity aimed(ServerPlayer p, double range, double cone) {
      LivingEntity target = null;
      // Squared distances are compared throughout, so best starts at range squared and only
      // tightens toward the closest target.
      double best = range * range;
      Vec3 eye = p.m_146892_();
      // Same eligibility rule as canHit, written inline.
      for (LivingEntity e : p.m_284548_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(range), e -> e != p && e.m_6084_() && !e.m_5833_() && !p.m_7307_(e) && (!(e instanceof Player other) || (!other.m_7500_() && p.m_7099_(other) && p.f_8924_.m_129799_() && Jjc.pvp(p))))) {
         Vec3 delta = e.m_20191_().m_82399_().m_82546_(eye);
         double distance = delta.m_82556_();
         // cone is the minimum dot product between the facing vector and the unit direction to the
         // target. With 0.15 the target must lie within about 81 degrees of the view line, must be
         // visible, and must be farther than 0.01 squared so a zero vector is never normalised.
         if (distance > 0.01 && distance < best && p.m_20154_().m_82526_(delta.m_82541_()) >= cone && p.m_142582_(e)) {
            target = e;
            best = distance;
         }
      }
      return target;
   }

   private static LivingEntity locked(ServerPlayer player) {
      Vec3 eye = player.m_146892_();
      // A 90-block ray from the eyes; each candidate's box is enlarged by 0.45 so near misses
      // still count, and the nearest intersection wins.
      Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(90));
      LivingEntity best = null;
      double distance = Double.MAX_VALUE;
      for (LivingEntity e : player.m_284548_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(90), candidate -> canHit(player, candidate))) {
         Optional<Vec3> hit = e.m_20191_().m_82400_(.45).m_82371_(eye, end);
         if (hit.isPresent() && player.m_142582_(e)) {
            double hitDistance = hit.get().m_82557_(eye);
            if (hitDistance < distance) {
               distance = hitDistance;
               best = e;
            }
         }
      }
      CompoundTag data = player.getPersistentData();
      if (best != null) {
         data.m_128362_("mechamaru_locked_target", best.m_20148_());
         return best;
      }
      // With nothing on the ray, the previously stored UUID stays valid only while it still
      // resolves to a hittable living entity within 90 blocks (squared 8100); otherwise it is
      // dropped.
      if (data.m_128403_("mechamaru_locked_target")) {
         Entity persistent = player.m_284548_().m_8791_(data.m_128342_("mechamaru_locked_target"));
         if (persistent instanceof LivingEntity living && canHit(player, living) && player.m_20280_(living) < 90 * 90.0) return living;
         data.m_128473_("mechamaru_locked_target");
      }
      // As a last resort the nearest target in a wide forward cone becomes the new lock.
      LivingEntity fallback = aimed(player, 90, .15);
      if (fallback != null) data.m_128362_("mechamaru_locked_target", fallback.m_20148_());
      return fallback;
   }

   private static void boost(ServerPlayer p) {
      if (!spend(p, 60, 100)) {
         return;
      }
      // Horizontal facing only; looking straight up or down leaves a near-zero vector, so a fixed
      // axis is used instead.
      Vec3 direction = p.m_20154_().m_82542_(1, 0, 1).m_82541_();
      if (direction.m_82556_() < 0.01) {
         direction = new Vec3(0, 0, 1);
      }
      // Adds 1.5 along the horizontal facing plus 0.28 upward to the current motion, and the next
      // line flags the motion change so the client picks it up.
      p.m_20256_(p.m_20184_().m_82549_(direction.m_82490_(1.5)).m_82520_(0, .28, 0));
      p.f_19864_ = true;
      // Opens a 12-tick window in which tick tries to hit a target close ahead.
      p.getPersistentData().m_128405_(BOOST, 12);
      p.m_284548_().m_8767_(ParticleTypes.f_123744_, p.m_20185_(), p.m_20186_() + .5, p.m_20189_(), 24, .35, .35, .35, .03);
      p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.2f, .85f);
   }

   private static void wave(ServerPlayer p) {
      CompoundTag data = p.getPersistentData();
      // A wave already in progress blocks a second cast before any energy is spent.
      if (data.m_128471_(WAVE)) {
         return;
      }
      if (!spend(p, 300, 75)) {
         return;
      }
      // Seeds the counters that tick later reads: it ends the wave when skill returns to 0 or cnt1
      // passes 30.
      data.m_128347_("skill", 1); data.m_128347_("cnt1", 0); data.m_128347_("cnt6", 0); data.m_128347_("COOLDOWN_TICKS", 75);
      data.m_128379_(WAVE, true);
   }

   private static void ultraCannon(ServerPlayer p) {
      // One year of cost, 200 damage, beam radius 4, reach 70, drawn for 12 ticks.
      cannon(p, 1, 200, 4, 70, GIANT_WAVE, 12);
   }

   private static void miracleCannon(ServerPlayer p) {
      // Two years of cost, 300 damage, radius 5.5, reach 85, drawn for 16 ticks.
      cannon(p, 2, 300, 5.5, 85, MIRACLE_WAVE, 16);
   }

   private static boolean canHit(ServerPlayer player, LivingEntity e) {
      // Excludes the caster, dead entities, spectator-flagged entities and allies; other players
      // also need PvP allowed at every checked level.
      return e != player && e.m_6084_() && !e.m_5833_() && !player.m_7307_(e) && (!(e instanceof Player other) || (!other.m_7500_() && player.m_7099_(other) && player.f_8924_.m_129799_() && Jjc.pvp(player)));
   }

   private static void damage(ServerPlayer player, LivingEntity target, float amount, Vec3 direction) {
      // The health is read before the hurt call so the drop can be compared with the full amount.
      float healthBefore = target.m_21223_();
      DamageSource source = player.m_269291_().m_269075_(player);
      target.m_6469_(source, amount);
      // If the hurt call took off less than the full amount, lower the health to what it should be.
      float expectedHealth = Math.max(0, healthBefore - amount);
      if (target.m_6084_() && target.m_21223_() > expectedHealth) {
         target.m_21153_(expectedHealth);
         if (expectedHealth == 0) {
            target.m_6667_(source);
         }
      }
      // Knockback strength 3 with the negated direction, so the target is pushed along the shot
      // direction.
      if (target.m_6084_()) target.m_147240_(3, -direction.f_82479_, -direction.f_82481_);
   }

   private static void cannon(ServerPlayer player, int years, float damage, double radius, double range, String stateKey, int ticks) {
      // Either cannon's beam still being drawn blocks both cannons.
      if (player.getPersistentData().m_128451_(GIANT_WAVE) > 0 || player.getPersistentData().m_128451_(MIRACLE_WAVE) > 0) return;
      Vec3 direction = player.m_20154_().m_82541_();
      // The beam starts 1.2 ahead of the eyes and 1.2 below them, and the first solid block cuts
      // it short.
      Vec3 start = player.m_146892_().m_82549_(direction.m_82490_(1.2)).m_82520_(0, -1.2, 0);
      Vec3 limit = start.m_82549_(direction.m_82490_(range));
      HitResult hit = player.m_9236_().m_45547_(new ClipContext(start, limit, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
      Vec3 end = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : limit;
      double length = start.m_82554_(end);
      // A beam shorter than one block is abandoned before any years are paid.
      if (length < 1 || !UltimateMechamaru.spendYears(player, years)) {
         return;
      }
      CompoundTag data = player.getPersistentData();
      data.m_128405_(stateKey, ticks);
      // Start, direction and length are saved under keys built from stateKey so giantWaveTick can
      // redraw the same beam on later ticks.
      data.m_128347_(stateKey + "_x", start.f_82479_); data.m_128347_(stateKey + "_y", start.f_82480_); data.m_128347_(stateKey + "_z", start.f_82481_);
      data.m_128347_(stateKey + "_dx", direction.f_82479_); data.m_128347_(stateKey + "_dy", direction.f_82480_); data.m_128347_(stateKey + "_dz", direction.f_82481_);
      data.m_128347_(stateKey + "_length", length);
      for (LivingEntity target : player.m_284548_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range + 5), target -> canHit(player, target))) {
         Vec3 rel = target.m_20191_().m_82399_().m_82546_(start);
         double projection = rel.m_82526_(direction);
         // A target is hit when its centre projects onto the beam segment and lies within radius
         // plus half its width of the axis; for the Ultra Cannon and a 0.6-wide target that is 4.3
         // blocks.
         if (projection < 0 || projection > length || rel.m_82546_(direction.m_82490_(projection)).m_82553_() > radius + target.m_20205_() * .5) {
            continue;
         }
         damage(player, target, damage, direction);
      }
      player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 3, .6f);
      // The one-year cannon cools down for 100 ticks, the two-year one for 140.
      player.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), years == 1 ? 100 : 140, 0, false, false));
   }

   private static void giantWaveTick(ServerPlayer player, String stateKey) {
      CompoundTag data = player.getPersistentData();
      int remaining = data.m_128451_(stateKey);
      if (remaining <= 0) {
         return;
      }
      // Leaving the mode or dying clears the counter at once, so the beam stops being drawn.
      if (!UltimateMechamaru.active(player) || !player.m_6084_()) {
         data.m_128473_(stateKey);
         return;
      }
      data.m_128405_(stateKey, remaining - 1);
      Vec3 start = new Vec3(data.m_128459_(stateKey + "_x"), data.m_128459_(stateKey + "_y"), data.m_128459_(stateKey + "_z"));
      Vec3 direction = new Vec3(data.m_128459_(stateKey + "_dx"), data.m_128459_(stateKey + "_dy"), data.m_128459_(stateKey + "_dz"));
      double length = data.m_128459_(stateKey + "_length");
      boolean miracle = stateKey.equals(MIRACLE_WAVE);
      DustParticleOptions shell = new DustParticleOptions(miracle ? new Vector3f(.75f, .35f, 1) : new Vector3f(.98f, .08f, .12f), 2.5f);
      DustParticleOptions core = new DustParticleOptions(miracle ? new Vector3f(1, .85f, 1) : new Vector3f(1, .55f, .55f), 2);
      // One particle cluster every 3.5 blocks; a 70-block beam gives 21 points, from offsets 0 to
      // 70.
      for (double offset = 0; offset <= length; offset += 3.5) {
         Vec3 point = start.m_82549_(direction.m_82490_(offset));
         player.m_284548_().m_8767_(shell, point.f_82479_, point.f_82480_, point.f_82481_, miracle ? 36 : 24, miracle ? 3.6 : 2.7, miracle ? 3.6 : 2.7, miracle ? 3.6 : 2.7, .02);
         player.m_284548_().m_8767_(core, point.f_82479_, point.f_82480_, point.f_82481_, 8, .9, .9, .9, .01);
         if (miracle) {
            // Horizontal perpendicular of the beam, scaled to 2, that adds two side rails to the
            // Miracle Cannon.
            Vec3 side = new Vec3(-direction.f_82481_, 0, direction.f_82479_).m_82541_().m_82490_(2);
            player.m_284548_().m_8767_(core, point.f_82479_ + side.f_82479_, point.f_82480_, point.f_82481_ + side.f_82481_, 3, .4, .4, .4, 0);
            player.m_284548_().m_8767_(core, point.f_82479_ - side.f_82479_, point.f_82480_, point.f_82481_ - side.f_82481_, 3, .4, .4, .4, 0);
         }
      }
      // On the last drawn tick an extra particle is spawned at the beam's end.
      if (remaining == 1) {
         Vec3 end = start.m_82549_(direction.m_82490_(length));
         player.m_284548_().m_8767_(ParticleTypes.f_123812_, end.f_82479_, end.f_82480_, end.f_82481_, 1, 0, 0, 0, 0);
      }
   }

   private static void pigeonViola(ServerPlayer p) {
      // The lock is resolved and stored before the years are paid, so it is updated even when the
      // cast is refused.
      LivingEntity target = locked(p);
      if (!UltimateMechamaru.spendYears(p, 5)) {
         return;
      }
      Vec3 look = p.m_20154_().m_82541_();
      Vec3 forward = look.m_82542_(1, 0, 1).m_82541_();
      // Looking straight up or down gives no horizontal facing, so the forward vector is rebuilt
      // from yaw.
      if (forward.m_82556_() < 0.01) {
         double yaw = Math.toRadians(p.m_146908_());
         forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
      }
      Vec3 side = new Vec3(-forward.f_82481_, 0, forward.f_82479_);
      List<ViolaShot> shots = new ArrayList<>();
      for (int i = 0; i < 5; i++) {
         // Five launch points 3.5 behind the player, 5.2 up with odd shots 0.8 higher, spaced 1.3
         // sideways: i from 0 to 4 gives offsets -2.6, -1.3, 0, 1.3 and 2.6.
         Vec3 start = p.m_20182_().m_82546_(forward.m_82490_(3.5)).m_82520_(0, 5.2 + (i % 2 * .8), 0).m_82549_(side.m_82490_((i - 2) * 1.3));
         // Outer shots fan out sideways, and the middle shot leans most upward (1.25) with the
         // least forward push (0.35); the vector is normalised, so it only sets a heading.
         Vec3 spawnVelocity = forward.m_82490_(i == 2 ? .35 : .65).m_82549_(side.m_82490_((i - 2) * .55)).m_82520_(0, i == 2 ? 1.25 : i % 2 == 0 ? .65 : 1, 0).m_82541_();
         shots.add(new ViolaShot(start, spawnVelocity, target == null ? null : target.m_20148_(), i));
         p.m_284548_().m_8767_(ParticleTypes.f_123747_, start.f_82479_, start.f_82480_, start.f_82481_, 1, 0, 0, 0, 0);
         DustParticleOptions charge = new DustParticleOptions(VIOLA_COLORS[i], 3.5f);
         p.m_284548_().m_8767_(charge, start.f_82479_, start.f_82480_, start.f_82481_, 45, .8, .8, .8, .02);
      }
      // Replaces any volley still in flight for this player.
      VIOLA.put(p.m_20148_(), shots);
      p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 2.5f, .55f);
      p.m_7292_(new MobEffectInstance(Jjc.effect("COOLDOWN_TIME"), 180, 0, false, false));
   }

   private static void violaTick(ServerPlayer player) {
      List<ViolaShot> shots = VIOLA.get(player.m_20148_());
      if (shots == null) {
         return;
      }
      if (!player.m_6084_() || !UltimateMechamaru.active(player)) {
         VIOLA.remove(player.m_20148_());
         return;
      }
      DustParticleOptions core = new DustParticleOptions(new Vector3f(1, .95f, 1), 2);
      // Shots launched without a target take the current lock; locked also refreshes the stored
      // lock every tick.
      LivingEntity lockedTarget = locked(player);
      for (var iterator = shots.iterator(); iterator.hasNext();) {
         ViolaShot shot = iterator.next();
         if (shot.target == null && lockedTarget != null) shot.target = lockedTarget.m_20148_();
         Entity entity = shot.target == null ? null : player.m_284548_().m_8791_(shot.target);
         LivingEntity target = entity instanceof LivingEntity living && canHit(player, living) ? living : null;
         DustParticleOptions color = new DustParticleOptions(VIOLA_COLORS[shot.color], 3.5f);
         shot.age++;
         // A shot expires after 80 ticks or once it is more than 110 blocks from its owner.
         if (shot.age > 80 || shot.position.m_82557_(player.m_20182_()) > 110 * 110.0) {
            iterator.remove();
            continue;
         }
         if (shot.age <= 10) {
            // For the first ten ticks each step keeps 70% of the current heading and pulls 30%
            // back toward the launch arc, moving 1.5 per tick; after that it homes 52% toward the
            // target's centre at 2.8 per tick.
            shot.velocity = shot.velocity.m_82490_(.7).m_82549_(shot.arc.m_82490_(.3)).m_82541_();
         } else if (target != null) {
            Vec3 desired = target.m_20191_().m_82399_().m_82546_(shot.position);
            if (desired.m_82556_() > 0.01) {
               shot.velocity = shot.velocity.m_82490_(.48).m_82549_(desired.m_82541_().m_82490_(.52)).m_82541_();
            }
         }
         Vec3 next = shot.position.m_82549_(shot.velocity.m_82490_(shot.age <= 10 ? 1.5 : 2.8));
         HitResult block = player.m_9236_().m_45547_(new ClipContext(shot.position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
         // Movement is clipped at the first block, and that block hit counts as an impact.
         if (block.m_6662_() == HitResult.Type.BLOCK) next = block.m_82450_();
         Vec3 previous = shot.position;
         shot.position = next;
         for (int i = 0; i < 3; i++) {
            // Three trail points are spread evenly along this tick's segment so fast shots leave a
            // continuous trail.
            Vec3 point = previous.m_165921_(next, (i + 1) / 3.0);
            player.m_284548_().m_8767_(color, point.f_82479_, point.f_82480_, point.f_82481_, 18, .75, .75, .75, .005);
            player.m_284548_().m_8767_(core, point.f_82479_, point.f_82480_, point.f_82481_, 5, .22, .22, .22, 0);
         }
         // The target's box is enlarged by 1.4 and tested against the whole segment, so a fast
         // shot cannot skip past it.
         boolean hit = target != null && target.m_20191_().m_82400_(1.4).m_82371_(previous, next).isPresent();
         if (hit || block.m_6662_() == HitResult.Type.BLOCK) {
            player.m_284548_().m_8767_(ParticleTypes.f_123812_, next.f_82479_, next.f_82480_, next.f_82481_, 1, 0, 0, 0, 0);
            player.m_284548_().m_8767_(color, next.f_82479_, next.f_82480_, next.f_82481_, 55, 2, 2, 2, .1);
            // On impact each hittable entity whose box, enlarged by 2.5, contains the impact point
            // takes 80 damage.
            for (LivingEntity nearby : player.m_284548_().m_6443_(LivingEntity.class, new AABB(next, next).m_82400_(2.5), e -> canHit(player, e))) {
               if (nearby.m_20191_().m_82400_(2.5).m_82390_(next)) {
                  damage(player, nearby, 80, shot.velocity);
               }
            }
            player.m_9236_().m_5594_(null, BlockPos.m_274446_(next), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.4f, 1.2f);
            iterator.remove();
         }
      }
      // An empty list is dropped so the map holds only players with shots in flight.
      if (shots.isEmpty()) VIOLA.remove(player.m_20148_());
   }

   @SubscribeEvent
   public static void tick(TickEvent.PlayerTickEvent event) {
      // Runs once per tick at the END phase and only for server-side players.
      if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
      CompoundTag data = p.getPersistentData();
      if (UltimateMechamaru.active(p)) {
         giantWaveTick(p, GIANT_WAVE);
         giantWaveTick(p, MIRACLE_WAVE);
         violaTick(p);
         // In the ultimate mode dash and wave state are cleared each tick, so they cannot carry
         // over.
         data.m_128473_(BOOST); data.m_128473_(WAVE); data.m_128347_("skill", 0);
         return;
      }
      // Outside the mode all ultimate state, including the lock and any shots in flight, is
      // discarded.
      data.m_128473_(GIANT_WAVE); data.m_128473_(MIRACLE_WAVE); data.m_128473_("mechamaru_locked_target"); VIOLA.remove(p.m_20148_());
      int boost = data.m_128451_(BOOST);
      if (boost > 0 && active(p) && p.m_6084_()) {
         data.m_128405_(BOOST, boost - 1);
         Vec3 path = p.m_20191_().m_82399_().m_82546_(p.m_20154_().m_82490_(.5));
         p.m_284548_().m_8767_(ParticleTypes.f_123744_, path.f_82479_, path.f_82480_, path.f_82481_, 8, .2, .25, .2, .02);
         p.m_284548_().m_8767_(ParticleTypes.f_123762_, path.f_82479_, path.f_82480_, path.f_82481_, 3, .2, .15, .2, .005);
         // The dash hits only something within 2.8 blocks inside the forward cone. A hurt call
         // that lands deals 38 damage and ends the dash early, so one dash hits at most once.
         LivingEntity target = aimed(p, 2.8, .15);
         if (target != null && target.m_6469_(p.m_269291_().m_269075_(p), 38)) {
            target.m_147240_(2.3, p.m_20185_() - target.m_20185_(), p.m_20189_() - target.m_20189_());
            particle(p, "particle_shock_hit", target.m_20191_().m_82399_(), 8, .3);
            data.m_128473_(BOOST);
         }
      } else if (boost > 0) data.m_128473_(BOOST);
      if (!data.m_128471_(WAVE)) {
         return;
      }
      if (!active(p) || !p.m_6084_()) {
         data.m_128473_(WAVE); data.m_128347_("skill", 0);
         return;
      }
      try {
         // The lookup happens once and is cached; a missing class or method is caught below and
         // ends the wave.
         if (energyWave == null) {
            energyWave = Class.forName("net.mcreator.jujutsucraft.procedures.SkillEnergyWave2Procedure").getMethod("execute", LevelAccessor.class, double.class, double.class, double.class, Entity.class);
         }
         energyWave.invoke(null, p.m_9236_(), p.m_20185_(), p.m_20186_(), p.m_20189_(), p);
         // The procedure runs again every tick until it resets skill to 0 or its cnt1 counter
         // passes 30.
         if (data.m_128459_("skill") == 0 || data.m_128459_("cnt1") > 30) {
            data.m_128473_(WAVE);
         }
      } catch (ReflectiveOperationException | RuntimeException error) {
         // Reports the procedure's own exception rather than the reflection wrapper, then ends the
         // wave and tells the player.
         Throwable cause = error instanceof InvocationTargetException invocation ? invocation.getCause() : error;
         Kirara.LOG.error("Mechamaru Energy Wave failed", cause);
         data.m_128473_(WAVE); data.m_128347_("skill", 0);
         p.m_5661_(Component.m_237113_("Energy Wave failed; see latest.log."), true);
      }
   }
}
