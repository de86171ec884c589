// Stand-in for Minecraft's EntityRendererProvider (stubs/ host, not part of the mod): makes a renderer once models are baked.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityModelSet models;
        private final ItemRenderer itemRenderer;

        public Context(EntityModelSet models, ItemRenderer itemRenderer) { this.models = models; this.itemRenderer = itemRenderer; }
        public ModelPart m_174023_(ModelLayerLocation layer) { return models.m_171103_(layer); }
        public ItemRenderer m_174025_() { return itemRenderer; }
    }
}
