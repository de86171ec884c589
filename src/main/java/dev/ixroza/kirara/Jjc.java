/*
 * Reaches the JJC mod's player-variable capability, game rule and registry fields by reflection,
 * so other code reads and writes JJC state by field name. vars resolves the capability and its
 * PlayerVariables class once and keeps them in static fields. After a reflective failure it sets
 * failed and returns null for the rest of the run. get, put, flag, name and sync need type from an
 * earlier successful vars call, and they turn reflective errors into IllegalStateException.
 */
package dev.ixroza.kirara;

import dev.ixroza.kirara.compat.Compat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.registries.RegistryObject;

/** Reflective bridge to the JJC mod's player variables, game rules and registries. */
public final class Jjc {
    /**
     * The technique value that this class's active checks for.
     */
    public static final double ID = 97531;
    /**
     * cap and type are filled together on the first successful lookup, and failed latches after
     * any error.
     */
    private static Capability<Object> cap; private static Class<?> type; private static boolean failed;

    public static Object vars(Player p) {
        if (failed || !Compat.enabled()) return null;
        try {
            // Only the first call pays for the Class.forName lookups.
            if (cap == null) {
                cap = (Capability<Object>) Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables")
                        .getField("PLAYER_VARIABLES_CAPABILITY").get(null);
                type = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables");
            }
            // Returns null when the player carries no such capability.
            return p.getCapability(cap).resolve().orElse(null);
        } catch (ReflectiveOperationException ex) { failed = true; Kirara.LOG.error("JJC capability unavailable", ex); return null; }
    }
    /**
     * May return NaN or infinity, which is why callers test Double.isFinite.
     */
    public static double get(Object v, String f) { try { return type.getField(f).getDouble(v); } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); } }
    public static void put(Object v, String f, double n) { try { type.getField(f).setDouble(v, n); } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); } }
    public static void flag(Object v, String f, boolean value) { try { type.getField(f).setBoolean(v, value); } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); } }
    public static Item item(String field) { return (Item) registered("Items", field); }
    public static void name(Object v, String n) { try { type.getField("PlayerSelectCurseTechniqueName").set(v, n); } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); } }
    /**
     * Calls the JJC syncPlayerVariables(Entity) method so changed fields reach the client.
     */
    public static void sync(Player p, Object v) { try { type.getMethod("syncPlayerVariables", Entity.class).invoke(v, p); } catch (ReflectiveOperationException ex) { throw new IllegalStateException(ex); } }
    /**
     * The rule key is looked up again on each call, and any reflective failure yields false, which
     * shuts out player targets.
     */
    public static boolean pvp(Player p) {
        try {
            @SuppressWarnings("unchecked") GameRules.Key<GameRules.BooleanValue> key =
                    (GameRules.Key<GameRules.BooleanValue>) Class.forName(
                            "net.mcreator.jujutsucraft.init.JujutsucraftModGameRules").getField("JUJUTSUPVP").get(null);
            return p.m_9236_().m_46469_().m_46207_(key);
        } catch (ReflectiveOperationException ex) { return false; }
    }
    /**
     * Non-players and missing variables give 0, and NaN or negative power clamps to 0, so -5 gives
     * 0.
     */
    public static double energy(Entity e) {
        if (!(e instanceof Player p)) return 0d;
        Object v = vars(p); double ce = v == null ? 0d : get(v, "PlayerCursePower");
        return Double.isNaN(ce) ? 0d : Math.max(0d, ce);
    }
    public static boolean active(Player p) {
        Object v = vars(p); return v != null && get(v, "PlayerCurseTechnique") == ID;
    }

    // Resolved registry entries, cached by registry and field name.
    private static final Map<String, Object> REGISTRY_CACHE = new HashMap<>();

    /**
     * The cache key joins the names with no separator, as in MobEffectsCOOLDOWN_TIME. A lookup
     * that throws stores nothing, so the next call tries again.
     */
    private static Object registered(String registry, String field) {
        String key = registry + field;
        return REGISTRY_CACHE.computeIfAbsent(key, k -> {
            try {
                return ((RegistryObject<?>) Class.forName(
                        "net.mcreator.jujutsucraft.init.JujutsucraftMod" + registry)
                        .getField(field).get(null)).get();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JJC registry entry " + key, e);
            }
        });
    }

    public static MobEffect effect(String field) { return (MobEffect) registered("MobEffects", field); }

    /**
     * Either JJC effect is enough to block the techniques.
     */
    public static boolean disabled(Player p) {
        return p.m_21023_(effect("CANCEL_CURSED_TECHNIQUE")) || p.m_21023_(effect("DOMAIN_AMPLIFICATION"));
    }

    /**
     * Resolves the sound through registered("Sounds", field) and plays it in the PLAYERS category
     * at the given position.
     */
    public static void sound(Level level, Vec3 at, String field, float volume, float pitch) {
        SoundEvent sound = (SoundEvent) registered("Sounds", field);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }
}
