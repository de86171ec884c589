/*
 * Tests the Haruta technique: selecting and using Lunging Slash, and the miracle charges that
 * cancel a death, then protect the player and recharge. It also covers the HUD pips that show
 * those charges, and the summoned sword that can't be tossed or dropped and disappears along with
 * the technique. State is read back from the haruta_state compound in persistent data and from
 * pixels of a rendered GUI frame.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class HarutaTest {
    /**
     * Each test gets its own Play, starting at 500 so the 100-cost lunge leaves 400.
     */
    private final Play play = new Play().as(97533, 500);

    /**
     * Read afresh on every call; writes made through it below change what the mod sees on its next
     * tick.
     */
    private CompoundTag state(ServerPlayer player) { return player.getPersistentData().m_128469_("haruta_state"); }
    /**
     * Returns whether the hit was accepted, which is false while the miracle's protection holds.
     */
    private boolean hurt(ServerPlayer player, float amount) { return player.m_6469_(player.m_269291_().m_269264_(), amount); }
    private void hold(ItemStack stack) { play.player.m_21008_(InteractionHand.MAIN_HAND, stack); }

    @Test
    void lungingSlashDashesAndStrikesTheMobInFront() {
        // Four moves cycle from 0 to 3; seven presses end on 3, Lunging Slash.
        assertEquals(List.of(1, 2, 3, 0, 1, 2, 3), play.walk(7));
        assertEquals("Lunging Slash", play.vars().PlayerSelectCurseTechniqueName);
        assertEquals(100, play.vars().PlayerSelectCurseTechniqueCost);
        play.reset();
        assertEquals(0, play.vars().PlayerSelectCurseTechnique);
        play.player.m_20260_(true);
        // Sneaking steps backwards, so one press from 0 wraps to 3.
        assertEquals(List.of(3), play.walk(1));
        play.player.m_20260_(false);
        // The JJC key press does not step from the out-of-range 42; it lands on 3.
        play.vars().PlayerSelectCurseTechnique = 42;
        KeyChangeTechniqueOnKeyPressedProcedure.execute(play.player.m_9236_(), 0, 0, 0, play.player);
        assertEquals(3, play.vars().PlayerSelectCurseTechnique);

        play.start();
        // The move is refused without the Hand Sword even with enough energy.
        assertEquals("Hold the Hand Sword to use Lunging Slash.", play.lastMessage());
        hold(new ItemStack(JujutsucraftModItems.SWORD_SHIGEMO.get()));
        // 99 is one short of the 100 cost.
        play.vars().PlayerCursePower = 99;
        play.start();
        assertEquals("Not enough cursed energy: 100 CE required.", play.lastMessage());

        play.vars().PlayerCursePower = 500;
        Zombie mob = play.mob(0, 0, 3, 20);
        play.start();
        assertEquals(400, play.vars().PlayerCursePower);
        assertTrue(play.player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        // A z speed above 1 is the dash toward the mob 3 blocks ahead.
        assertTrue(play.player.m_20184_().f_82481_ > 1);
        // Two ticks carry the player into the mob, and the first hit removes the lunge key.
        play.server.tick(2);
        assertTrue(mob.m_21223_() < 20);
        assertFalse(state(play.player).m_128441_("lunge"), "the first hit ends the lunge");
    }

    @Test
    void miraclesCancelDeathThenProtectAndComeBack() throws Exception {
        // One tick first, so Haruta's tick has run before the hits.
        play.server.tick();
        // A lethal 100 is cancelled, leaving the player alive at 1 and spending a charge, 6 down
        // to 5.
        assertTrue(hurt(play.player, 100));
        assertTrue(play.player.m_6084_());
        assertEquals(1, play.player.m_21223_());
        assertEquals(5, state(play.player).m_128451_("charges"));
        assertFalse(hurt(play.player, 5), "attacks are cancelled while protected");
        // After 60 ticks the protection is over and hits land again: 0.5 of the remaining 1.
        play.server.tick(60);
        assertTrue(hurt(play.player, 0.5f));
        assertEquals(0.5f, play.player.m_21223_());

        // 1200 more ticks restore a charge, back to 6, and the HUD state on the client holds the
        // same count.
        play.server.tick(1200);
        assertEquals(6, state(play.player).m_128451_("charges"));
        assertEquals(6, MiracleHudState.charges);
        GuiGraphics gui = Minecraft.m_91087_().renderGui();
        gui.save(Path.of("target", "miracle-hud.png"));
        BufferedImage frame = gui.image();
        assertEquals(0xFFA893A8, frame.getRGB(13, 18));
        // One filled pip is checked at x 13 and another at 854 - 19 - 2 * 15 + 1 = 806.
        assertEquals(0xFFA893A8, frame.getRGB(854 - 19 - 2 * 15 + 1, 18));

        play.player.m_6469_(play.player.m_269291_().m_269341_(), 100);
        assertFalse(play.player.m_6084_(), "a source that bypasses invulnerability is not rescued");
        // The death was not cancelled, so no charge was spent and 6 remain.
        assertEquals(6, state(play.player).m_128451_("charges"));
    }

    @Test
    void withNoChargeLeftThePlayerDiesAndTheHudShowsNone() {
        play.server.tick();
        // Charges are set to 0, and the 20 ticks let that count reach the client before the frame
        // is drawn.
        state(play.player).m_128405_("charges", 0);
        play.server.tick(20);
        int empty = Minecraft.m_91087_().renderGui().image().getRGB(13, 18);
        assertEquals(0x40, empty >>> 24, "an empty pip is faint");
        hurt(play.player, 100);
        assertFalse(play.player.m_6084_());
    }

    @Test
    void theSummonedSwordStaysWithTheTechniqueAndChargesCarryOverRespawn() {
        play.server.tick();
        Haruta.giveSword(play.player);
        // The toss below acts on the selected slot, 0.
        play.player.m_150109_().f_35977_ = 0;
        assertFalse(play.player.m_182294_(true), "the toss is cancelled");
        assertTrue(play.server.m_129783_().entities().stream().noneMatch(ItemEntity.class::isInstance));

        Haruta.giveSword(play.player);
        play.player.m_150109_().m_36054_(new ItemStack(JujutsucraftModItems.KNIFE.get()));
        // With no charge left, the 100 hit kills; of the sword and the knife, only the knife is
        // dropped.
        state(play.player).m_128405_("charges", 0);
        hurt(play.player, 100);
        List<ItemStack> dropped = play.server.m_129783_().entities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertEquals(1, dropped.size());
        assertTrue(dropped.get(0).m_150930_(JujutsucraftModItems.KNIFE.get()));

        // Charges and an active protection are set just before respawn: the charges carry over and
        // the protection does not.
        state(play.player).m_128405_("charges", 4);
        state(play.player).m_128405_("protection", 60);
        ServerPlayer respawned = play.server.respawn(play.player);
        assertEquals(4, state(respawned).m_128451_("charges"));
        assertFalse(state(respawned).m_128441_("protection"));
        play.server.tick(20);
        assertEquals(0xFFA893A8, Minecraft.m_91087_().renderGui().image().getRGB(13, 18), "the client still draws the charges");

        Haruta.giveSword(respawned);
        // Clearing the technique removes the sword on the next tick; all 41 inventory slots are
        // checked.
        Play.vars(respawned).PlayerCurseTechnique = 0;
        play.server.tick();
        for (int slot = 0; slot < 41; slot++) assertFalse(respawned.m_150109_().m_8020_(slot).m_150930_(JujutsucraftModItems.SWORD_SHIGEMO.get()));
    }
}
