// Stand-in for Minecraft's EntityRenderDispatcher (stubs/ host, not part of the mod): the baked models and every entity renderer.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();

    /** Host: the client bootstrap. Collects the mods' renderer providers and layer definitions, bakes, builds, then lets mods add layers. */
    public EntityRenderDispatcher(Consumer<Event> postToModBuses) {
        var register = new EntityRenderersEvent.RegisterRenderers();
        postToModBuses.accept(register);
        var layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        layers.registerLayerDefinition(PlayerRenderer.WIDE, () -> LayerDefinition.m_171565_(PlayerModel.m_170825_(new CubeDeformation(0), false), 64, 64));
        layers.registerLayerDefinition(PlayerRenderer.SLIM, () -> LayerDefinition.m_171565_(PlayerModel.m_170825_(new CubeDeformation(0), true), 64, 64));
        postToModBuses.accept(layers);
        Map<ModelLayerLocation, LayerDefinition> definitions = new HashMap<>();
        layers.definitions().forEach((layer, definition) -> definitions.put(layer, definition.get()));
        EntityModelSet models = new EntityModelSet(definitions);
        var context = new EntityRendererProvider.Context(models, new ItemRenderer());
        register.providers().forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        postToModBuses.accept(new EntityRenderersEvent.AddLayers(Collections.unmodifiableMap(skins), models));
    }

    /** Players get the "default" skin's renderer; any other entity its type's, which must exist. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityRenderer<?> renderer = entity instanceof AbstractClientPlayer ? skins.get("default") : renderers.get(entity.m_6095_());
        if (renderer == null) throw new IllegalStateException("No renderer for " + entity.m_6095_());
        return (EntityRenderer<? super T>) renderer;
    }

    /** Host: the player renderer for a skin ("default" or "slim"), or null. */
    public PlayerRenderer getSkin(String skin) { return skins.get(skin); }
}
