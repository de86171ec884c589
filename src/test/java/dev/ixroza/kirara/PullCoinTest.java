/*
 * Checks the pull coin end to end on a live server and its client. A player set to technique 97531
 * can throw it, and the flying coin tugs the thrower toward it, then drops back as an item where
 * it stops. The client draws the coin as a flat sprite, creative throws leave nothing behind, and
 * other players are refused. The coin's save data must survive a write and a read.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class PullCoinTest {
    private final Play play = new Play();
    /**
     * A stack of two, so a survival toss can be seen taking exactly one.
     */
    private final ItemStack coins = new ItemStack(Kirara.COIN.get(), 2);

    private InteractionResult toss() {
        // The hand holds this same stack object, so the count of coins afterwards shows what the
        // use consumed.
        play.player.m_21008_(InteractionHand.MAIN_HAND, coins);
        return coins.m_41682_(play.player.m_9236_(), play.player, InteractionHand.MAIN_HAND).m_19089_();
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return play.server.m_129783_().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void kiraraThrowsACoinThatPullsHerAndComesBackAtTheWall() {
        play.as(97531, 0);
        // A six-block-high wall at z = 12 gives the coin something to stop against; the pitch of
        // -10 tilts the throw slightly upward.
        for (int y = 0; y < 6; y++) play.server.m_129783_().setSolid(new BlockPos(0, y, 12), true);
        play.player.m_146926_(-10);
        assertEquals(InteractionResult.CONSUME, toss());
        assertEquals(1, coins.m_41613_());
        PullCoin coin = all(PullCoin.class).get(0);
        assertEquals(1.8, coin.m_20184_().m_82553_(), 1e-6);

        play.server.tick();
        double tug = play.player.m_20184_().f_82481_;
        assertTrue(tug > 0.5 && play.player.m_20184_().f_82480_ > 0.15, "first tug toward the coin, with a lift");
        play.server.tick();
        // Subtracting 0.91 of last tick's speed leaves only what this tick's pull added, and that
        // must be under 0.5.
        assertTrue(play.player.m_20184_().f_82481_ - tug * 0.91 < 0.5, "later pulls are weaker");
        play.server.tick(10);
        assertTrue(coin.m_213877_());
        ItemEntity back = all(ItemEntity.class).get(0);
        assertTrue(back.m_32055_().m_150930_(Kirara.COIN.get()));
        // The returned coin lies at z = 12, where the wall begins, and the player has been drawn
        // past z = 3.
        assertEquals(12, back.m_20189_(), 1e-6);
        assertTrue(play.player.m_20189_() > 3);
    }

    @Test
    void theClientDrawsTheCoinWithTheItemsSprite() {
        play.as(97531, 0);
        toss();
        Minecraft client = Minecraft.m_91087_();
        PullCoin copy = (PullCoin) client.f_91073_.entities().stream().filter(PullCoin.class::isInstance).findFirst().orElseThrow();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Renders the client's copy of the coin through its own renderer; exactly one buffer type
        // should be used, holding one four-vertex quad with the item's texture.
        client.m_91290_().m_114382_(copy).m_7392_(copy, 0, 1, new PoseStack(), buffers, 15728880);
        RenderType sprite = buffers.types().iterator().next();
        assertEquals(new ResourceLocation("kirara", "textures/item/pull_coin.png"), sprite.texture());
        assertEquals(4, buffers.vertices(sprite).size());
    }

    @Test
    void creativeThrowsKeepTheStackAndNothingDropsBack() {
        play.as(97531, 0);
        play.player.m_150110_().f_35937_ = true;
        toss();
        // Creative use keeps both coins, and 61 ticks later the coin is gone with no item dropped
        // in its place.
        assertEquals(2, coins.m_41613_());
        play.server.tick(61);
        assertTrue(all(PullCoin.class).isEmpty());
        assertTrue(all(ItemEntity.class).isEmpty());
    }

    @Test
    void anyoneElseIsRefused() {
        // No as() call here, so the technique keeps its default 0 and the use is refused.
        assertEquals(InteractionResult.FAIL, toss());
        assertEquals("Only Kirara can use this coin.", play.lastMessage());
        assertTrue(all(PullCoin.class).isEmpty());
    }

    @Test
    void theCoinsSaveDataRoundTrips() {
        play.as(97531, 0);
        play.player.m_150110_().f_35937_ = true;
        toss();
        // After three ticks the coin has tugged its thrower, and a creative throw is not
        // Recoverable.
        play.server.tick(3);
        CompoundTag saved = all(PullCoin.class).get(0).m_20240_(new CompoundTag());
        PullCoin copy = new PullCoin(Kirara.COIN_ENTITY.get(), play.server.m_129783_());
        copy.m_20258_(saved);
        // Loading the saved tag into a fresh coin and saving again must give an equal tag, so
        // every saved field is also read back.
        assertEquals(saved, copy.m_20240_(new CompoundTag()));
        assertEquals(3, saved.m_128451_("FlightAge"));
        assertTrue(saved.m_128471_("Tugged") && !saved.m_128471_("Recoverable"));
    }
}
