/*
 * Checks a single start-up: the mod's registry entries, the contents of the creative tabs, the
 * message ids on its two network channels and the number of mixins applied. It also checks that
 * both player skins draw the Mode Absolute texture once the client marks a player as in the form.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.mcreator.jujutsucraft.JujutsucraftMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Maps stacks to their items so that tab contents compare as ordered item lists.
     */
    private static List<Object> items(List<ItemStack> stacks) { return stacks.stream().map(s -> (Object) s.m_41720_()).toList(); }

    @Test
    void theModRegistersItsPartsAndTheHostAppliesItsMixins() {
        Play play = new Play();
        assertEquals(Kirara.COIN.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("kirara", "pull_coin")));
        assertEquals(Kirara.BOOK.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("kirara", "love_rendezvous_book")));
        assertEquals(Kirara.COIN_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("kirara", "pull_coin")));
        // Order matters: the book comes before the coin in this tab, and JJC's own tab holds only
        // the coin.
        assertEquals(List.of(Kirara.BOOK.get(), Kirara.COIN.get()), items(ModLoader.TABS.get(CreativeModeTabs.f_256869_).m_260957_()));
        assertEquals(List.of(Kirara.COIN.get()), items(ModLoader.TABS.get(JujutsucraftMod.TAB).m_260957_()));
        // Message ids follow registration order within each channel, 0 to 2.
        assertEquals(Map.of(0, SelectionNetwork.SelectKirara.class, 1, SelectionNetwork.SelectHaruta.class, 2, SelectionNetwork.MiracleMarks.class),
                NetworkRegistry.CHANNELS.get(new ResourceLocation("kirara", "selection")).messageTypes());
        assertEquals(Map.of(0, MechamaruNetwork.Select.class, 1, MechamaruNetwork.Form.class, 2, MechamaruNetwork.SelectAwasaka.class),
                NetworkRegistry.CHANNELS.get(new ResourceLocation("kirara", "mechamaru")).messageTypes());
        // Thirteen mixin applications in all, each recorded as target <- mixin.
        assertEquals(13, ModLoader.APPLIED.size());
        assertTrue(ModLoader.APPLIED.contains("net.mcreator.jujutsucraft.procedures.LogicSwordProcedure <- dev.ixroza.kirara.mixin.MechamaruLogicSwordMixin"));

        Minecraft client = Minecraft.m_91087_();
        // Marks the local player's UUID as in the form with 17 years, which the skin renderers
        // read.
        UltimateMechamaruClient.set(play.player.m_20148_(), true, 17);
        for (String skin : List.of("default", "slim")) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            // The default and slim renderers must both draw the armour texture, so the form shows
            // for either model.
            client.m_91290_().getSkin(skin).m_7392_(client.f_91074_, 0, 1, new PoseStack(), buffers, 15728880);
            assertTrue(buffers.types().stream().anyMatch(t -> new ResourceLocation("kirara", "textures/entity/mode_absolute.png").equals(t.texture())), skin);
        }
    }
}
