/*
 * Tests Mode Absolute, Mechamaru's Special Grade form. Entering costs 1200, makes the player three
 * times larger, triples its speed value, and opens three cannon moves that are paid for in stored
 * years. The tests cover the refusals for room, energy and cooldown, leaving the form, respawn and
 * a later player joining. They also check that the client draws the years bar and the enlarged,
 * armoured player. The fire helper moves the target back 12 blocks ahead before each shot so the
 * damage values add up.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage;
import net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ModeAbsoluteTest {
    /**
     * 2000 leaves 800 after the 1200 spent to enter.
     */
    private final Play play = new Play().as(97534, 2000);

    ModeAbsoluteTest() {
        // The form needs Special Grade, so every test sets it first.
        play.grade("sorcerer_grade_special");
    }

    private void enter() {
        play.changeTo(5);
        play.start();
    }

    private double speed(Player player) { return player.m_21051_(Attributes.f_22279_).m_22135_(); }

    /** Selects a form move, puts the mob back 12 blocks ahead, aims at it and fires once the cooldown has passed. */
    private void fire(int move, Zombie mob) {
        play.server.tick(180);
        mob.m_6034_(0, 0, 12);
        // Clearing the velocity undoes knockback from the previous shot, so every shot starts
        // alike.
        mob.m_20256_(Vec3.f_82478_);
        play.changeTo(move);
        play.aim(mob);
        play.start();
    }

    @Test
    void theFormGrowsThePlayerAndItsCannonsSpendYears() {
        enter();
        assertEquals(800, play.vars().PlayerCursePower);
        assertTrue(UltimateMechamaru.active(play.player));
        assertEquals(17, UltimateMechamaru.years(play.player));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        for (Player side : List.of(play.player, local)) {
            // Server and client player both take the form's size: 1.8 wide, 5.4 tall, eyes at
            // 4.86.
            assertEquals(1.8f, side.m_20205_(), 1e-5);
            assertEquals(5.4f, side.m_20206_(), 1e-5);
            assertEquals(4.86f, side.m_20192_(), 1e-5);
        }
        // 0.3 is three times the 0.1 read after leaving.
        assertEquals(0.3, speed(play.player), 1e-9);
        // Inside the form, the key cycles only the form moves, 5 to 8.
        assertEquals(List.of(6, 7, 8, 5, 6), play.walk(5));

        Zombie mob = play.mob(0, 0, 12, 1000);
        fire(6, mob);
        // Move 6 spends 1 year and deals 200: 17 to 16 years, 1000 to 800.
        assertEquals(16, UltimateMechamaru.years(play.player));
        assertEquals(800, mob.m_21223_());
        fire(7, mob);
        // Move 7 spends 2 years and deals 300: 16 to 14 years, 800 to 500.
        assertEquals(14, UltimateMechamaru.years(play.player));
        assertEquals(500, mob.m_21223_());
        fire(8, mob);
        // Move 8 spends 5 years, 14 to 9, and its shots land over the next 80 ticks.
        assertEquals(9, UltimateMechamaru.years(play.player));
        play.server.tick(80);
        assertEquals(500 - 5 * 80, mob.m_21223_(), "five shots of 80");
        // With 4 years left, under move 8's 5, the shot is refused.
        play.player.getPersistentData().m_128405_("mechamaru_years_remaining", 4);
        fire(8, mob);
        assertEquals("Need 5 stored years.", play.lastMessage());
    }

    @Test
    void refusalsLeavingAndRespawnKeepTheRulesOfTheForm() {
        // A solid block 4 above the origin leaves too little room for the 5.4-tall form.
        play.server.m_129783_().setSolid(new BlockPos(0, 4, 0), true);
        enter();
        assertEquals("Need more room to transform.", play.lastMessage());
        play.server.m_129783_().setSolid(new BlockPos(0, 4, 0), false);
        // 1199 is one short of the 1200 cost, and the refusal spends nothing.
        play.vars().PlayerCursePower = 1199;
        play.start();
        assertEquals("Need 1200 cursed energy.", play.lastMessage());
        assertFalse(UltimateMechamaru.active(play.player));
        assertEquals(1199, play.vars().PlayerCursePower);

        play.vars().PlayerCursePower = 5000;
        // The first press enters for 1200, the second leaves for free and the third is refused by
        // the cooldown: 5000 - 1200 = 3800.
        play.start();
        play.start();
        assertFalse(UltimateMechamaru.active(play.player));
        // Leaving restores the normal height, a third of 5.4.
        assertEquals(5.4f / 3, play.player.m_20206_(), 1e-5);
        assertEquals(0.1, speed(play.player), 1e-9);
        play.start();
        assertEquals("Mode Absolute ready in 300 seconds.", play.lastMessage());
        assertEquals(3800, play.vars().PlayerCursePower);

        // 6000 ticks, 300 seconds at 20 ticks each, clear the cooldown.
        play.server.tick(6000);
        play.start();
        assertTrue(UltimateMechamaru.active(play.player));
        ServerPlayer other = play.server.join("Other");
        // A player who joins later gets the form packet with the owner's UUID, on, and 17 years.
        assertTrue(other.packets.contains(new MechamaruNetwork.Form(play.player.m_20148_(), true, 17)), "a later player sees the form");

        play.player.getPersistentData().m_128405_("mechamaru_years_remaining", 9);
        // Respawn ends the form but keeps the 9 stored years and the speed of 0.1.
        ServerPlayer respawned = play.server.respawn(play.player);
        assertFalse(UltimateMechamaru.active(respawned));
        assertEquals(9, UltimateMechamaru.years(respawned));
        assertEquals(0.1, speed(respawned), 1e-9);
        // These presses go through JJC's own message handlers, and the start still meets the
        // cooldown from before respawn.
        for (int press = 0; press < 5; press++) KeyChangeTechniqueMessage.pressAction(respawned, 0, 0);
        KeyStartTechniqueMessage.pressAction(respawned, 0, 0);
        assertEquals("Mode Absolute ready in 300 seconds.", Play.lastMessage(respawned));
    }

    @Test
    void theClientDrawsTheYearsBarAndThePlayerThreeTimesLargerInItsArmour() throws Exception {
        Minecraft client = Minecraft.m_91087_();
        assertEquals(0, client.renderGui().image().getRGB(336, 30), "no bar out of the form");
        MultiBufferSource.BufferSource plain = render(client);
        enter();
        fire(8, play.mob(0, 0, 12, 1000));
        GuiGraphics gui = client.renderGui();
        gui.save(Path.of("target", "mode-absolute-hud.png"));
        BufferedImage frame = gui.image();
        // After move 8 the bar shows 12 of 17 years; with 11-pixel cells from x 335, cell 11 at x
        // 457 is filled and cell 12 at x 468 is not.
        assertEquals(0xFFD93642, frame.getRGB(336, 30));
        assertEquals(0xFFD93642, frame.getRGB(335 + 11 * 11 + 1, 30));
        assertEquals(0xFF514549, frame.getRGB(335 + 12 * 11 + 1, 30), "twelve of seventeen years");

        MultiBufferSource.BufferSource form = render(client);
        RenderType body = RenderType.untextured(client.f_91074_.m_6095_().toString());
        // In the form, the body's vertex height is three times the plain height, within 1e-3.
        assertEquals(3 * height(plain.vertices(body)), height(form.vertices(body)), 1e-3);
        RenderType armour = RenderType.m_110458_(new ResourceLocation("kirara", "textures/entity/mode_absolute.png"));
        assertFalse(form.vertices(armour).isEmpty());
        // The armour texture is read at 256 pixels wide.
        assertEquals(256, form.texture(armour).getWidth());
        assertTrue(plain.vertices(armour).isEmpty());
    }

    private MultiBufferSource.BufferSource render(Minecraft client) {
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        client.renderPlayer(client.f_91074_, pose, buffers);
        // Rendering must pop every pose that it pushes.
        assertTrue(pose.m_85851_(), "the pose stack is balanced");
        return buffers;
    }

    private static double height(List<float[]> vertices) {
        // The spread of y over all vertices; an empty list gives -Double.MAX_VALUE -
        // Double.MAX_VALUE, which is negative infinity.
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (float[] v : vertices) { low = Math.min(low, v[1]); high = Math.max(high, v[1]); }
        return high - low;
    }
}
