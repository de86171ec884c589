// Stand-in for Minecraft's ItemRenderer (stubs/ host, not part of the mod): draws an item as its flat layer0 sprite.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.joml.Vector4f;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the item's own model file is read, so a layer0 inherited through a parent model is not
 * found here and throws. Minecraft resolves parent models and also applies the model's display
 * transforms, which this stub ignores.
 */
public class ItemRenderer {
    /** Host: reads the item's model JSON, takes textures.layer0 and writes one unit quad, centred on the pose, with that texture. */
    public void renderSprite(ItemStack stack, PoseStack pose, MultiBufferSource buffers) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) throw new IllegalStateException("Unregistered item in " + stack);
        JsonObject model;
        try (InputStream in = Minecraft.resource(new ResourceLocation(id.m_135827_(), "models/item/" + id.m_135815_() + ".json"))) {
            model = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) { throw new IllegalStateException("Can't read the model of " + id, e); }
        JsonObject textures = model.getAsJsonObject("textures");
        if (textures == null || !textures.has("layer0")) throw new IllegalStateException("No layer0 texture in the model of " + id);
        ResourceLocation layer = new ResourceLocation(textures.get("layer0").getAsString());
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110452_(new ResourceLocation(layer.m_135827_(), "textures/" + layer.m_135815_() + ".png")));
        for (int k = 0; k < 4; k++) {
            float u = k == 1 || k == 2 ? 1 : 0, v = k >= 2 ? 0 : 1;
            Vector4f p = pose.m_85850_().m_252922_().transform(new Vector4f(u - 0.5F, 0.5F - v, 0, 1));
            buffer.addVertex(p.x, p.y, p.z, u, v);
        }
    }
}
