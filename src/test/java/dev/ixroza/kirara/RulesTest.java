/*
 * Pins the pure star and miracle rules with direct calls and no server. It covers which colour
 * pairs interact and repel, and which moves the change key can reach at each unlock level and how
 * it wraps. It also covers the distances at which a pull acts, and how miracle charges refill and
 * are spent.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The pure rules the star and miracle jobs rest on. */
class RulesTest {
    @Test
    void starPairsInteractRepelOrAttract() {
        assertFalse(StarRules.interacts(0, 4));
        assertFalse(StarRules.interacts(4, 0));
        assertTrue(StarRules.interacts(0, 2));
        assertTrue(StarRules.repels(2, 1));
        assertFalse(StarRules.repels(1, 3));
    }

    @Test
    void starMovesFollowTheOwnedColoursAndWrap() {
        assertTrue(StarRules.available(8, 0));
        assertFalse(StarRules.available(3, 0));
        assertTrue(StarRules.available(7, 5));
        // At level 0 the forward step from 2 jumps straight to 8, 8 wraps forward to 0 and 0 steps
        // back to 8; at level 2, stepping back from 8 lands on 4.
        assertEquals(8, StarRules.next(2, 1, 0));
        assertEquals(0, StarRules.next(8, 1, 0));
        assertEquals(8, StarRules.next(0, -1, 0));
        assertEquals(4, StarRules.next(8, -1, 2));
    }

    @Test
    void theRicherSideIsPulledWithinRange() {
        // -1 means no pull: 100.5 is past the range and 1.3 is below it, while 100 and 1.4 still
        // give a side; equal amounts give 2.
        assertEquals(-1, StarRules.pulled(10, 5, 100.5));
        assertEquals(-1, StarRules.pulled(10, 5, 1.3));
        assertEquals(2, StarRules.pulled(7, 7, 1.4));
        assertEquals(1, StarRules.pulled(10, 5, 100));
        assertEquals(0, StarRules.pulled(5, 10, 3));
    }

    @Test
    void chargesReturnOneEvery1200TicksUpToSix() {
        // A full count keeps the timer at 0, counts above six clamp to six, the tick that would
        // reach 1200 adds one charge and restarts the timer, and negative inputs start again from
        // 0 charges with the timer at 1.
        assertEquals(new MiracleRules.State(6, 0), MiracleRules.tick(6, 500));
        assertEquals(new MiracleRules.State(6, 0), MiracleRules.tick(9, 3));
        assertEquals(new MiracleRules.State(4, 1199), MiracleRules.tick(4, 1198));
        assertEquals(new MiracleRules.State(5, 0), MiracleRules.tick(4, 1199));
        assertEquals(new MiracleRules.State(0, 1), MiracleRules.tick(-3, -5));
    }

    @Test
    void spendingTakesOneChargeAndNeverGoesBelowZero() {
        assertEquals(5, MiracleRules.spend(6));
        assertEquals(5, MiracleRules.spend(9));
        assertEquals(0, MiracleRules.spend(0));
    }
}
