/*
 * Casts star moves at two zombies on a live server and checks the results through movement and
 * cursed energy. It covers which marks push or pull, what Clear Stars does, and how a mark on a
 * block or on the sneaking caster works. It checks that each refusal gives its reason and costs
 * nothing. It also checks that marks end on timeout, logout, dimension change, death and server
 * stop. Each cast waits out the cooldown, selects with the change key, aims and presses start.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class StarsTest {
    /**
     * Not final, because the endings test replaces it with a fresh server for each case.
     */
    private Play play = new Play().as(97531, 100000);
    private final Zombie a, b;

    StarsTest() {
        play.grade("sorcerer_grade_special");
        // a stands at x = 0 and b three blocks along +x, so a push on a away from b shows as
        // negative x velocity.
        a = play.mob(0, 0, 5, 20);
        b = play.mob(3, 0, 5, 20);
    }

    private void place() {
        a.m_6034_(0, 0, 5);
        b.m_6034_(3, 0, 5);
        a.m_20256_(Vec3.f_82478_);
        b.m_20256_(Vec3.f_82478_);
    }

    /** Lets the 8-tick cooldown pass, selects the move with the change key, aims and casts. */
    private void cast(int move, Vec3 at) {
        play.server.tick(8);
        play.changeTo(move);
        play.aim(at);
        play.start();
    }

    private boolean pushedAway(Zombie mob) {
        mob.m_20256_(Vec3.f_82478_);
        play.server.tick();
        return mob.m_20184_().f_82479_ < -0.1;
    }

    @Test
    void marksRepelAttractAndClear() {
        cast(3, a.m_20191_().m_82399_());
        assertEquals(99700, play.vars().PlayerCursePower);
        cast(4, b.m_20191_().m_82399_());
        b.m_20256_(Vec3.f_82478_);
        assertTrue(pushedAway(a), "blue and pink repel");
        assertTrue(b.m_20184_().f_82479_ > 0.1);

        cast(8, a.m_20191_().m_82399_());
        assertFalse(pushedAway(a), "Clear Stars");
        place();

        play.server.m_129783_().setSolid(new BlockPos(-4, 1, 5), true);
        cast(3, a.m_20191_().m_82399_());
        cast(5, new Vec3(-3.5, 1.5, 5.5));
        assertTrue(pushedAway(a), "pink is pulled toward the yellow block");
        // Each paid cast costs 300: moves 3, 4, 3 and 5 make four, while Clear Stars costs
        // nothing, so 100000 drops to 98800.
        assertEquals(98800, play.vars().PlayerCursePower);
        play.player.m_20260_(true);
        cast(4, new Vec3(0, 50, 0));
        assertEquals(98500, play.vars().PlayerCursePower, "sneaking marks the caster");
    }

    @Test
    void refusedCastsSayWhyAndCostNothing() {
        cast(3, a.m_20191_().m_82399_());
        cast(3, a.m_20191_().m_82399_());
        assertEquals("That star is already placed. No CE spent.", play.lastMessage());
        cast(3, new Vec3(0, 50, 0));
        assertEquals("Aim at a mob, player or block within 24 blocks.", play.lastMessage());
        // The mark on a is one star; of these 16 block casts the first 15 succeed and the
        // sixteenth meets the limit, so 16 stars cost 16 × 300.
        for (int x = -7; x <= 8; x++) {
            play.server.m_129783_().setSolid(new BlockPos(x, 5, 20), true);
            cast(7, new Vec3(x + 0.5, 5.5, 20));
        }
        assertEquals("16-star limit. Clear Stars to reset.", play.lastMessage());
        assertEquals(100000 - 16 * 300, play.vars().PlayerCursePower, "a and 15 orange blocks");

        play.vars().PlayerCursePower = 299;
        cast(4, a.m_20191_().m_82399_());
        assertEquals("You need 300 CE.", play.lastMessage());
        assertEquals(299, play.vars().PlayerCursePower);
        play.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CANCEL_CURSED_TECHNIQUE.get(), 100));
        cast(4, a.m_20191_().m_82399_());
        assertEquals("Cursed technique unavailable", play.lastMessage());
    }

    @Test
    void marksEndWithTimeLogoutDimensionDeathAndServerStop() {
        List<Consumer<Play>> endings = List.of(
                p -> p.server.tick(600),
                p -> p.server.leave(p.player),
                p -> p.server.changeDimension(p.player, p.server.nether()),
                p -> p.player.m_6469_(p.player.m_269291_().m_269341_(), 1000),
                p -> p.server.stop());
        for (Consumer<Play> ending : endings) {
            place();
            cast(3, a.m_20191_().m_82399_());
            cast(4, b.m_20191_().m_82399_());
            assertTrue(pushedAway(a));
            ending.accept(play);
            assertFalse(pushedAway(a));
            // The ended server is replaced, and the same two zombies are added to the new server's
            // level for the next case.
            play = new Play().as(97531, 100000);
            play.grade("sorcerer_grade_special");
            play.server.m_129783_().m_7967_(a);
            play.server.m_129783_().m_7967_(b);
        }
    }
}
