/*
 * Checks the Love Rendezvous book: using it sets the technique to 97531, remembers the earlier
 * technique and hands out the outfit once. Using it while sneaking restores the remembered
 * technique, even after respawn. The tests also cover failure when JJC's player variables can't be
 * read, and the item's tooltip.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class BookTest {
    /**
     * Puts a fresh book in the main hand, uses it there and returns the interaction result;
     * CompatTest calls this too.
     */
    static InteractionResult use(ServerPlayer player) {
        ItemStack book = new ItemStack(Kirara.BOOK.get());
        player.m_21008_(InteractionHand.MAIN_HAND, book);
        return book.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    private static int count(ServerPlayer player, Item item) {
        int found = 0;
        // Counts the slots that hold the item, not how many items there are, so two stacks of one
        // piece count as 2.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) if (player.m_150109_().m_8020_(slot).m_150930_(item)) found++;
        return found;
    }

    @Test
    void theBookMakesKiraraAndSneakingRestoresThePreviousTechniqueAfterRespawn() {
        Play play = new Play().as(5, 0);
        assertEquals(InteractionResult.CONSUME, use(play.player));
        assertEquals(97531, play.vars().PlayerCurseTechnique);
        // The earlier technique, 5, is kept in persistent data for the sneak restore.
        assertEquals(5, play.player.getPersistentData().m_128459_("kirara_previous"));
        assertEquals(0, play.vars().PlayerSelectCurseTechnique);
        assertEquals("Cursed Technique: Love Rendezvous", play.lastMessage());
        for (var piece : List.of(JujutsucraftModItems.CLOTHES_KIRARA_HELMET, JujutsucraftModItems.CLOTHES_KIRARA_CHESTPLATE,
                JujutsucraftModItems.CLOTHES_KIRARA_LEGGINGS, JujutsucraftModItems.UNIFORM_GOJO_BOOTS))
            assertEquals(1, count(play.player, piece.get()));
        // The client player's variables also read 97531, so the change has reached the client.
        assertEquals(97531, Play.vars(Minecraft.m_91087_().f_91074_).PlayerCurseTechnique);

        // A second use keeps 5 as the earlier technique instead of storing 97531, and it hands out
        // no second outfit.
        use(play.player);
        assertEquals(5, play.player.getPersistentData().m_128459_("kirara_previous"));
        assertEquals(1, count(play.player, JujutsucraftModItems.CLOTHES_KIRARA_HELMET.get()));

        // kirara_previous must survive respawn for the sneak use on the new player to restore 5.
        ServerPlayer respawned = play.server.respawn(play.player);
        respawned.m_20260_(true);
        assertEquals(InteractionResult.CONSUME, use(respawned));
        assertEquals(5, Play.vars(respawned).PlayerCurseTechnique);
        assertEquals("Previous technique restored.", Play.lastMessage(respawned));
    }

    @Test
    void withoutJujutsuCraftVariablesTheBookFails() {
        Play play = new Play();
        // With the capabilities gone, JJC's variables can't be read, so the book fails with a
        // message.
        play.player.invalidateCaps();
        assertEquals(InteractionResult.FAIL, use(play.player));
        assertEquals("JJC energy data unavailable.", play.lastMessage());
    }

    @Test
    void theTooltipHasTwoLines() {
        new Play();
        List<Component> lines = new ArrayList<>();
        // The level argument is null, so the tooltip must be built without a level.
        Kirara.BOOK.get().m_7373_(new ItemStack(Kirara.BOOK.get()), null, lines, TooltipFlag.f_256752_);
        assertEquals(List.of("Right-click: become Kirara", "Sneak + right-click: restore previous technique"), lines.stream().map(Component::getString).toList());
    }
}
