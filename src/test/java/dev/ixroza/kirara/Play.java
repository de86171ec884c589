/*
 * Gives each test its own freshly started server with one joined player, and drives that player
 * the way input would. Technique keys go through JujutsuCraft's key message handlers, and the
 * resulting selection and cursed energy are read back from the player's capability variables.
 * Aiming sets the player's rotation directly. Tests chain as() to pick a technique and power, then
 * mix key presses, server ticks and spawned mobs.
 */
package dev.ixroza.kirara;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage;
import net.mcreator.jujutsucraft.network.KeyResetTechniqueMessage;
import net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A server started from the mod's start, with one joined player, driven as a player would. */
final class Play {
    /**
     * Each Play starts a separate server, so every test object that makes one shares nothing with
     * the others.
     */
    final MinecraftServer server = Main.start();
    final ServerPlayer player = server.join("Player");

    static JujutsucraftModVariables.PlayerVariables vars(Player player) {
        // Throws NoSuchElementException when the player carries no JujutsuCraft variables.
        return player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve().orElseThrow();
    }
    JujutsucraftModVariables.PlayerVariables vars() { return vars(player); }

    /**
     * Writes straight into the capability fields and returns this, so a test can write new
     * Play().as(97531, 0).
     */
    Play as(double technique, double power) {
        vars().PlayerCurseTechnique = technique;
        vars().PlayerCursePower = power;
        return this;
    }

    void grade(String grade) {
        player.m_8960_().m_135988_(server.m_129889_().m_136041_(new ResourceLocation("jujutsucraft", grade)), "done");
    }

    void change() { KeyChangeTechniqueMessage.pressAction(player, 0, 0); }
    /** Presses the change key and lists the move selected after each press. */
    List<Integer> walk(int presses) {
        List<Integer> moves = new ArrayList<>();
        for (int i = 0; i < presses; i++) {
            change();
            moves.add((int) vars().PlayerSelectCurseTechnique);
        }
        return moves;
    }
    /** Presses the change key until the move is selected. */
    void changeTo(int move) { while (vars().PlayerSelectCurseTechnique != move) change(); }
    void reset() { KeyResetTechniqueMessage.pressAction(player, 0, 0); }
    void start() { KeyStartTechniqueMessage.pressAction(player, 0, 0); }

    /** Turns the player to look at a point. */
    void aim(Vec3 at) {
        // Yaw is atan2(-dx, dz) and pitch is -atan2(dy, horizontal distance), in degrees: a point
        // 5 blocks along +z gives yaw 0, one along +x gives yaw -90, and one 1 up and 1 across
        // gives pitch -45, looking up.
        Vec3 d = at.m_82546_(player.m_146892_());
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        player.m_146926_((float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
    }
    void aim(Entity target) { aim(target.m_20191_().m_82399_()); }

    static String lastMessage(ServerPlayer player) { return player.messages.get(player.messages.size() - 1); }
    String lastMessage() { return lastMessage(player); }

    Zombie mob(double x, double y, double z, double health) {
        Zombie mob = EntityType.f_20501_.m_20615_(server.m_129783_());
        mob.m_21051_(Attributes.f_22276_).m_22100_(health);
        mob.m_21153_((float) health);
        mob.m_6034_(x, y, z);
        server.m_129783_().m_7967_(mob);
        return mob;
    }
}
