/*
 * Drives the change and reset keys for a player on technique 97531 and checks the order of star
 * moves as grades unlock more of them. It also checks the cost, name and attack flag each move
 * sets, and how an invalid stored selection is put right. Sneaking reverses the walk.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import org.junit.jupiter.api.Test;

class StarMovesTest {
    private final Play play = new Play().as(97531, 0);

    @Test
    void theChangeKeyWalksTheMovesEachGradeUnlocks() {
        // With no grade the walk from 0 runs 1, 2, 3, 8 and wraps to 0; grade 4 adds move 4, and
        // grades 3 and 1 together open all nine moves.
        assertEquals(List.of(1, 2, 3, 8, 0), play.walk(5));
        play.grade("sorcerer_grade_4");
        assertEquals(List.of(1, 2, 3, 4, 8), play.walk(5));
        play.grade("sorcerer_grade_3");
        play.grade("sorcerer_grade_1");
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8), play.walk(9));
        play.player.m_20260_(true);
        assertEquals(List.of(7, 6), play.walk(2));

        assertEquals("Green Star", play.vars().PlayerSelectCurseTechniqueName);
        assertEquals(300, play.vars().PlayerSelectCurseTechniqueCost);
        assertFalse(play.vars().PhysicalAttack);
        assertEquals(List.of(5, 4, 3, 2), play.walk(4));
        assertEquals(0, play.vars().PlayerSelectCurseTechniqueCost);
        assertTrue(play.vars().PhysicalAttack);
        assertEquals("jujutsu.technique.attack3", play.vars().PlayerSelectCurseTechniqueName);
    }

    @Test
    void resetSelectsTheFirstMoveAndRefreshesReselectTheStoredOne() {
        play.walk(3);
        play.reset();
        assertEquals(0, play.vars().PlayerSelectCurseTechnique);
        play.walk(3);
        // With a selection of 42, running the change procedure directly puts back the stored 3
        // instead of stepping forward.
        play.vars().PlayerSelectCurseTechnique = 42;
        KeyChangeTechniqueOnKeyPressedProcedure.execute(play.player.m_9236_(), 0, 0, 0, play.player);
        assertEquals(3, play.vars().PlayerSelectCurseTechnique);

        play.vars().PlayerSelectCurseTechnique = 42;
        play.grade("sorcerer_grade_4");
        // A grade granted on its own, followed by 20 ticks, also restores the stored move and
        // raises kirara_unlocked to 2.
        play.server.tick(20);
        assertEquals(3, play.vars().PlayerSelectCurseTechnique);
        assertEquals(2, play.player.getPersistentData().m_128451_("kirara_unlocked"));
    }
}
