// Stand-in for Forge's EntityRenderersEvent (stubs/ host, not part of the mod): mod-bus events that set up entity rendering.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /** Mods give a renderer provider for each of their entity types. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }
        /** Host: the providers given, by entity type. */
        public Map<EntityType<?>, EntityRendererProvider<?>> providers() { return providers; }
    }

    /** Mods give the definitions of their model layers; a layer given twice throws. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            if (definitions.putIfAbsent(layer, definition) != null) throw new IllegalStateException("Duplicate layer definition " + layer);
        }
        /** Host: the definitions given, by layer. */
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions() { return definitions; }
    }

    /** Fired once the renderers exist, so mods can add layers to the player renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;
        private final EntityModelSet models;

        public AddLayers(Map<String, PlayerRenderer> skins, EntityModelSet models) { this.skins = skins; this.models = models; }
        public Set<String> getSkins() { return skins.keySet(); }
        public PlayerRenderer getSkin(String skin) { return skins.get(skin); }
        public EntityModelSet getEntityModels() { return models; }
    }
}
