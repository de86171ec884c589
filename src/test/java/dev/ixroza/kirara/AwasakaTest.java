/*
 * Exercises the Awasaka technique through the Play harness: cycling its four moves, turning
 * Inverse on and off, how Inverse changes incoming hits, Counterstrike's cost and knockback, and
 * the upkeep that ends Inverse. Each test reads its results from JJC player variables, the last
 * chat message and persistent data. Later steps depend on the cooldowns that earlier steps leave,
 * so the server is ticked between presses.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class AwasakaTest {
    /**
     * Each test gets its own Play; from a start of 500, the 100-cost Inverse leaves the 400
     * checked below.
     */
    private final Play play = new Play().as(97535, 500);

    AwasakaTest() {
        // Both lines give the player room for the hits below, which take 40 + 4 + 1.5 + 50 = 95.5
        // in the first test and stay under 100.
        play.player.m_21051_(Attributes.f_22276_).m_22100_(100);
        play.player.m_21153_(100);
    }

    /** A hit of the given amount from a plain source; returns the health it took. */
    private float hit(float amount) {
        float before = play.player.m_21223_();
        // The raw amount goes in, and the difference read back is what Inverse leaves of it, so a
        // hit that was turned around shows up as a different number.
        play.player.m_6469_(play.player.m_269291_().m_269264_(), amount);
        return before - play.player.m_21223_();
    }

    private void inverseOn() {
        // Move 3 is Inverse, and start toggles it, so calling this while Inverse is already on
        // turns it off.
        play.changeTo(3);
        play.start();
    }

    @Test
    void inverseTurnsHitsAroundAndCounterstrikeAnswersThem() {
        // Presses step through four moves and wrap from 3 to 0; six presses end on 2,
        // Counterstrike.
        assertEquals(List.of(1, 2, 3, 0, 1, 2), play.walk(6));
        assertEquals("Counterstrike", play.vars().PlayerSelectCurseTechniqueName);
        assertEquals(80, play.vars().PlayerSelectCurseTechniqueCost);
        // While sneaking, each press steps backwards: 2 goes to 1, then 0, then wraps to 3.
        play.player.m_20260_(true);
        assertEquals(List.of(1, 0, 3), play.walk(3));
        play.player.m_20260_(false);
        assertEquals(100, play.vars().PlayerSelectCurseTechniqueCost);
        play.reset();
        assertEquals(0, play.vars().PlayerSelectCurseTechnique);
        // JJC's own key procedure takes the move stored under awasaka_move: with 2 stored, the
        // selection becomes 2 instead of stepping from 0 to 1.
        play.player.getPersistentData().m_128405_("awasaka_move", 2);
        KeyChangeTechniqueOnKeyPressedProcedure.execute(play.player.m_9236_(), 0, 0, 0, play.player);
        assertEquals(2, play.vars().PlayerSelectCurseTechnique);

        inverseOn();
        assertEquals("Inverse on", play.lastMessage());
        assertEquals(400, play.vars().PlayerCursePower);
        assertTrue(play.player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        play.start();
        assertEquals("Inverse off", play.lastMessage());
        assertEquals(400, play.vars().PlayerCursePower, "turning it off is free");
        // Waits out the cooldown so the next press turns Inverse on again; turning it off just
        // above was allowed during that cooldown.
        play.server.tick(30);
        play.start();
        // With Inverse on, 4 becomes 40 and 40 becomes 4; the next two checks mark where it stops
        // applying.
        assertEquals(40, hit(4));
        assertEquals(4, hit(40));
        assertEquals(1.5f, hit(1.5f), "under 2 is left as it is");
        assertEquals(50, hit(50), "from 50 up is left as it is");

        play.player.m_20260_(true);
        // Sneaking reverses the step, so one change moves back from Inverse (3) to Counterstrike
        // (2).
        play.change();
        play.player.m_20260_(false);
        play.server.tick(30);
        // The mob is placed 3 blocks ahead on z, and the strike must bring it from 50 to 14 or
        // less, taking at least 36.
        Zombie mob = play.mob(0, 0, 3, 50);
        play.aim(mob);
        double before = play.vars().PlayerCursePower;
        play.start();
        assertEquals(before - 80, play.vars().PlayerCursePower);
        assertTrue(mob.m_21223_() <= 14);
        assertTrue(mob.m_20184_().f_82481_ > 0, "knocked back");
    }

    @Test
    void counterstrikeNeedsARecentHitAndAMissCostsNothing() {
        play.changeTo(2);
        play.start();
        assertEquals("Counterstrike requires a recent hit.", play.lastMessage());
        inverseOn();
        // This hit lands while Inverse is on and opens the 80-tick window; the 30 ticks clear the
        // cooldown left by turning Inverse on.
        hit(10);
        play.server.tick(30);
        play.changeTo(2);
        double before = play.vars().PlayerCursePower;
        // No mob is in front, so the strike misses.
        play.start();
        assertEquals(before, play.vars().PlayerCursePower);
        assertFalse(play.player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        // The hit is now 30 + 81 = 111 ticks old, past the 80-tick window, so the strike is
        // refused even with a mob in reach.
        play.server.tick(81);
        play.mob(0, 0, 3, 50);
        play.start();
        assertEquals("Counterstrike requires a recent hit.", play.lastMessage(), "the window lasts 80 ticks");
    }

    @Test
    void upkeepDrainsInverseAndLosingTheTechniqueEndsIt() {
        // 102 leaves 2 after the 100 spent to turn Inverse on, and the upkeep drains that within
        // 10 ticks.
        play.vars().PlayerCursePower = 102;
        inverseOn();
        play.server.tick(10);
        assertEquals(0, play.vars().PlayerCursePower);
        play.server.tick(5);
        assertEquals("Inverse ended: no cursed energy.", play.lastMessage());
        assertEquals(10, hit(10));

        play.vars().PlayerCursePower = 500;
        play.server.tick(30);
        play.start();
        assertEquals("Inverse on", play.lastMessage());
        // Clearing the technique for a single tick is enough to end Inverse, and restoring it
        // afterwards does not turn Inverse back on.
        play.vars().PlayerCurseTechnique = 0;
        play.server.tick();
        play.vars().PlayerCurseTechnique = 97535;
        assertEquals(10, hit(10), "losing the technique ended it");
    }
}
