/*
 * Tests Mechamaru's moves through the Play harness: Boost's dash and strike, and Energy Wave's
 * cost and run. It also covers how the move key refuses Mode Absolute below Special Grade, and the
 * Logic Sword check, which is true for Mechamaru and keeps JJC's answer for others. A case run in
 * a CompatTest loader shows how a failed Energy Wave procedure is reported.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.LogicSwordProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class MechamaruTest {
    /**
     * The start of 1000 lets the costs be read off: 1000 to 940 to 640.
     */
    private final Play play = new Play().as(97534, 1000);

    @Test
    void boostStrikesTheMobItMeetsAndEnergyWaveRunsUntilItEnds() {
        // Below Special Grade there are five moves, 0 to 4; eight presses end on 3, Boost.
        assertEquals(List.of(1, 2, 3, 4, 0, 1, 2, 3), play.walk(8));
        assertEquals("Boost", play.vars().PlayerSelectCurseTechniqueName);
        assertEquals(60, play.vars().PlayerSelectCurseTechniqueCost);
        Zombie mob = play.mob(0, 0, 4, 100);
        play.start();
        assertEquals(940, play.vars().PlayerCursePower);
        assertTrue(play.player.m_20184_().f_82481_ > 1, "a dash forward");
        // 12 ticks cover the dash to the mob 4 blocks ahead, and the strike takes it from 100 to
        // 62, 38 in all.
        play.server.tick(12);
        assertEquals(62, mob.m_21223_());
        assertTrue(mob.m_20184_().f_82481_ > 0, "knocked back");
        assertTrue(play.server.m_129783_().particles.get(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("jujutsucraft", "particle_shock_hit"))) > 0);

        // The 100 ticks clear Boost's cooldown; Energy Wave, one step on at 4, then costs 300.
        play.server.tick(100);
        play.change();
        assertEquals("Energy Wave", play.vars().PlayerSelectCurseTechniqueName);
        play.start();
        assertEquals(640, play.vars().PlayerCursePower);
        play.server.tick(10);
        play.start();
        assertEquals(640, play.vars().PlayerCursePower, "pressing again while the wave runs costs nothing");
        play.server.tick(30);
        assertEquals(20, play.player.getPersistentData().m_128459_("cnt1"), "the wave stops when the procedure reports its end");
        assertEquals(0, play.player.getPersistentData().m_128459_("skill"));
    }

    @Test
    void modeAbsoluteIsSkippedAndRefusedWithoutTheGradeAndTheSwordCheckAnswersForMechamaru() {
        // Sneaking steps back from 0, wrapping to 4 and then to 3.
        play.player.m_20260_(true);
        assertEquals(List.of(4, 3), play.walk(2));
        // Storing 5, Mode Absolute, and pressing is refused without Special Grade, and the
        // selection stays on 3.
        play.player.getPersistentData().m_128405_("mechamaru_move", 5);
        KeyChangeTechniqueOnKeyPressedProcedure.execute(play.player.m_9236_(), 0, 0, 0, play.player);
        assertEquals("Mode Absolute unlocks at Special Grade.", play.lastMessage());
        assertEquals(3, play.vars().PlayerSelectCurseTechnique);
        play.player.getPersistentData().m_128405_("mechamaru_move", 4);
        KeyChangeTechniqueOnKeyPressedProcedure.execute(play.player.m_9236_(), 0, 0, 0, play.player);
        assertEquals(4, play.vars().PlayerSelectCurseTechnique);
        play.reset();
        assertEquals(0, play.vars().PlayerSelectCurseTechnique);

        assertTrue(LogicSwordProcedure.execute(play.player));
        play.vars().PlayerCurseTechnique = 97531;
        assertFalse(LogicSwordProcedure.execute(play.player), "others keep JJC's own answer");
    }

    /**
     * Runs in the case loader: four presses select Energy Wave at 4, followed by one start and one
     * tick.
     */
    static Map<String, Object> waveWithoutItsProcedure() {
        Play play = new Play().as(97534, 1000);
        play.walk(4);
        play.start();
        play.server.tick();
        // Reports the last message and whether the wave flag is still set after the failure.
        return Map.of("message", play.lastMessage(), "running", play.player.getPersistentData().m_128471_("mechamaru_npc_energy_wave"));
    }

    @Test
    void anEnergyWaveWhoseProcedureFailsIsReportedAndEnds() throws Exception {
        Map<String, Object> seen = CompatTest.run(Main.without("net.mcreator.jujutsucraft.procedures.SkillEnergyWave2Procedure"), MechamaruTest.class, "waveWithoutItsProcedure", new ByteArrayOutputStream());
        assertEquals("Energy Wave failed; see latest.log.", seen.get("message"));
        assertEquals(false, seen.get("running"));
    }
}
