/*
 * Client-side cache of each player's form state and reserve, plus the rendering that goes with it.
 * set() receives synced state, clamps the reserve and makes the matching player in the client
 * level recompute its size, so size() on the client picks up the change. The Pre and Post render
 * handlers scale an active player by SCALE. The nested Layers class registers the armor mesh built
 * by model() under LAYER and attaches an UltimateMechamaruLayer, holding that mesh baked, to each
 * player renderer.
 */
package dev.ixroza.kirara;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kirara", value = Dist.CLIENT)
public final class UltimateMechamaruClient {
    /**
     * UUIDs of players currently in the form, read by size() and both render handlers; an entry
     * leaves only through set() with active false.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Reserve per player; a player with no entry reads as 17.
     */
    private static final Map<UUID, Integer> YEARS = new HashMap<>();

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("kirara", "mode_absolute"),
            "main"
    );

    // Texture u offsets of the material columns.
    private static final int ARMOR = 0;
    /**
     * ARMOR and TRIM share u 0, CABLE and SENSOR share u 160; model() tells each pair apart by the
     * v it passes, 0 or 80.
     */
    private static final int JOINT = 80;
    private static final int CABLE = 160;
    private static final int TRIM = 0;
    private static final int SENSOR = 160;

    public static boolean active(UUID id) {
        return ACTIVE.contains(id);
    }

    public static int years(UUID id) {
        return YEARS.getOrDefault(id, 17);
    }

    public static void set(UUID id, boolean active, int years) {
        if (active) {
            ACTIVE.add(id);
        } else {
            ACTIVE.remove(id);
        }

        // Clamped like the server's years(): 25 becomes 17, -1 becomes 0.
        YEARS.put(id, Math.max(0, Math.min(17, years)));

        // With no level loaded the cache still updates but no size is recomputed.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            // Stops at the first player whose UUID matches, so only that player's dimensions are
            // recomputed.
            for (Player player : level.m_6907_()) {
                if (player.m_20148_().equals(id)) {
                    player.m_6210_();
                    return;
                }
            }
        }
    }

    /**
     * This pushes a pose and scales by SCALE, as the server sizes the hitbox. after() pops only for
     * active players, so a player's state must not change between the Pre and Post events of one
     * render, or the stack goes out of balance.
     */
    @SubscribeEvent
    public static void before(RenderPlayerEvent.Pre event) {
        if (active(event.getEntity().m_20148_())) {
            event.getPoseStack().m_85836_();
            event.getPoseStack().m_85841_(UltimateMechamaru.SCALE, UltimateMechamaru.SCALE, UltimateMechamaru.SCALE);
        }
    }

    @SubscribeEvent
    public static void after(RenderPlayerEvent.Post event) {
        if (active(event.getEntity().m_20148_())) {
            event.getPoseStack().m_85849_();
        }
    }

    /**
     * Layer definitions and renderer layers are registered through mod-bus events, so this class
     * subscribes there rather than on the game bus.
     */
    @Mod.EventBusSubscriber(modid = "kirara", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Layers {
        @SubscribeEvent
        public static void definitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Binds LAYER to model(), so the model baked in attach() is the mesh built there.
            event.registerLayerDefinition(LAYER, UltimateMechamaruClient::model);
        }

        @SubscribeEvent
        public static void attach(EntityRenderersEvent.AddLayers event) {
            // Each skin type's renderer gets its own layer instance; a skin with no renderer is
            // skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) {
                    renderer.m_115326_(new UltimateMechamaruLayer(
                            renderer,
                            event.getEntityModels().m_171103_(LAYER)
                    ));
                }
            }
        }
    }

    /**
     * Adds one box as a named child of parent, with its corner at (x, y, z) in the parent's local
     * units, its size (sx, sy, sz) and its texture origin at (u, v); every part gets the same pose
     * constant.
     */
    private static void cube(
            PartDefinition parent,
            String name,
            int u,
            int v,
            float x,
            float y,
            float z,
            float sx,
            float sy,
            float sz
    ) {
        // Looped cubes append side and index to their names so that no two children of one parent
        // share a name.
        parent.m_171599_(
                name,
                CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, sx, sy, sz),
                PartPose.f_171404_
        );
    }

    /**
     * Starts from the standard humanoid mesh so the head, body, arm and leg parts exist, then
     * hangs armor boxes on those parts.
     */
    private static LayerDefinition model() {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F);
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171597_("head");
        PartDefinition body = root.m_171597_("body");

        cube(head, "cranium", ARMOR, 0, -3.3F, -8.4F, -3.6F, 6.6F, 6.6F, 6.7F);
        cube(head, "faceRecess", JOINT, 0, -2.7F, -6.7F, -4.0F, 5.4F, 4.4F, 1.0F);
        cube(head, "crown", ARMOR, 0, -3.8F, -9.0F, -3.9F, 7.6F, 1.7F, 7.5F);
        cube(head, "brow", TRIM, 80, -3.5F, -7.0F, -4.7F, 7.0F, 1.1F, 1.2F);
        cube(head, "chin", ARMOR, 0, -2.4F, -2.0F, -4.7F, 4.8F, 1.8F, 1.6F);
        cube(head, "noseRidge", ARMOR, 0, -0.6F, -5.6F, -4.7F, 1.2F, 2.7F, 1.0F);

        // Side 0 places boxes at negative x and side 1 at positive x, using a fixed x per side
        // rather than mirroring.
        for (int side = 0; side < 2; side++) {
            float s = side == 0 ? -1.0F : 1.0F;
            cube(head, "cheek" + side, ARMOR, 0, s < 0.0F ? -3.4F : 2.0F, -5.2F, -4.5F, 1.4F, 2.7F, 1.3F);
            cube(head, "ear" + side, ARMOR, 0, s < 0.0F ? -4.6F : 3.2F, -6.9F, -2.5F, 1.4F, 3.8F, 3.6F);
            cube(head, "temple" + side, CABLE, 0, s < 0.0F ? -4.8F : 3.7F, -5.6F, -2.8F, 1.1F, 1.3F, 2.5F);

            // Three sensors per side, stacked 1.55 apart: the sockets start at y -5.3, -3.75 and
            // -2.2.
            float socketX = side == 0 ? -2.3F : 1.1F;
            for (int i = 0; i < 3; i++) {
                float y = -5.3F + i * 1.55F;
                // Each socket is 0.34 wider and 0.36 taller than its sensor and offset by 0.17 and
                // 0.18, so the sensor sits centred in it while protruding 0.4 further forward.
                cube(head, "sensorSocket" + side + "_" + i, JOINT, 0, socketX - 0.17F, y, -4.95F, 1.54F, 1.14F, 0.55F);
                cube(head, "sensor" + side + "_" + i, SENSOR, 80, socketX, -5.12F + i * 1.55F, -5.35F, 1.2F, 0.78F, 0.55F);
            }
        }

        // Six hose columns 1.15 apart, x from -3.4 to 2.35; each column is five boxes stepping up
        // the back of the head from y -4.2 to -10.1.
        for (int i = 0; i < 6; i++) {
            float x = -3.4F + i * 1.15F;
            cube(head, "hoseNeck" + i, CABLE, 0, x, -4.2F, 4.2F, 1.0F, 2.2F, 1.3F);
            cube(head, "hoseRear" + i, CABLE, 0, x, -6.2F, 4.3F, 1.0F, 2.5F, 1.4F);
            cube(head, "hoseRise" + i, CABLE, 0, x, -8.6F, 4.0F, 1.0F, 2.9F, 1.4F);
            cube(head, "hoseCrown" + i, CABLE, 0, x, -10.1F, 2.8F, 1.0F, 1.7F, 2.0F);
            cube(head, "hoseTip" + i, CABLE, 0, x, -10.0F, 1.5F, 1.0F, 1.2F, 1.8F);
        }

        cube(body, "frame", JOINT, 0, -4.4F, 0.0F, -2.8F, 8.8F, 11.0F, 5.6F);
        // The body hoses reuse the same six x positions, so they line up with the head hoses.
        for (int i = 0; i < 6; i++) {
            float x = -3.4F + i * 1.15F;
            // Each mount is 0.24 wider than a hose and shifted 0.12 left, centring the 1.0-wide
            // hose on it.
            cube(body, "hoseMount" + i, JOINT, 0, x - 0.12F, 3.0F, 3.0F, 1.24F, 2.0F, 1.7F);
            cube(body, "hoseBack" + i, CABLE, 0, x, 1.7F, 4.0F, 1.0F, 2.4F, 1.3F);
            cube(body, "hoseShoulder" + i, CABLE, 0, x, -0.4F, 4.3F, 1.0F, 2.7F, 1.3F);
            cube(body, "hoseToNeck" + i, CABLE, 0, x, -2.5F, 4.3F, 1.0F, 2.5F, 1.3F);
        }
        cube(body, "collar", ARMOR, 0, -4.7F, -0.9F, -3.3F, 9.4F, 2.1F, 6.6F);
        cube(body, "breastplateL", ARMOR, 0, -6.5F, 0.6F, -4.6F, 5.3F, 3.2F, 2.7F);
        cube(body, "breastplateR", ARMOR, 0, 1.2F, 0.6F, -4.6F, 5.3F, 3.2F, 2.7F);
        cube(body, "outerRibL", ARMOR, 0, -6.0F, 3.6F, -3.7F, 3.1F, 2.3F, 2.1F);
        cube(body, "outerRibR", ARMOR, 0, 2.9F, 3.6F, -3.7F, 3.1F, 2.3F, 2.1F);
        cube(body, "coreSocket", CABLE, 0, -2.3F, 2.0F, -4.7F, 4.6F, 4.5F, 1.7F);
        cube(body, "core", JOINT, 80, -1.7F, 2.6F, -5.1F, 3.4F, 3.1F, 1.0F);
        cube(body, "coreFacet", CABLE, 0, -0.9F, 3.1F, -5.5F, 1.8F, 2.1F, 0.6F);
        for (int i = 0; i < 3; i++) {
            cube(body, "abPlate" + i, ARMOR, 0, -3.4F, 6.0F + i * 1.4F, -3.6F, 6.8F, 1.0F, 1.2F);
            cube(body, "spine" + i, ARMOR, 0, -1.1F, 3.3F + i * 2.1F, 2.7F, 2.2F, 1.4F, 1.2F);
        }
        cube(body, "belt", JOINT, 0, -4.4F, 10.0F, -3.1F, 8.8F, 1.2F, 6.2F);
        cube(body, "pelvis", ARMOR, 0, -4.8F, 10.4F, -3.6F, 9.6F, 2.7F, 7.2F);
        cube(body, "codpiece", ARMOR, 0, -1.7F, 11.6F, -4.2F, 3.4F, 2.7F, 1.8F);

        for (int side = 0; side < 2; side++) {
            // outward is -1 for side 0 and +1 for side 1, pushing each cable chain away from the
            // spine.
            float outward = side == 0 ? -1.0F : 1.0F;
            float socketX = side == 0 ? -5.4F : 3.9F;
            cube(body, "backSocket" + side, JOINT, 0, socketX, -0.3F, 3.2F, 1.5F, 2.6F, 1.8F);
            // Each of the five cable boxes steps 1.7 down, 0.14 back and 0.18 outward from the
            // socket: on side 0 the last one sits at x -6.12, y 7.8, z 4.56.
            for (int i = 0; i < 5; i++) {
                cube(
                        body,
                        "backCable" + side + "_" + i,
                        CABLE,
                        0,
                        socketX + outward * i * 0.18F,
                        1.0F + i * 1.7F,
                        4.0F + i * 0.14F,
                        1.3F,
                        2.0F,
                        1.1F
                );
            }
            cube(body, "hipGuard" + side, ARMOR, 0, side == 0 ? -6.3F : 4.0F, 10.9F, -2.7F, 2.3F, 3.0F, 5.4F);
        }

        // The same boxes go onto both arms and both legs, each in that limb's local coordinates;
        // side 0 picks the left parts.
        for (int side = 0; side < 2; side++) {
            PartDefinition arm = root.m_171597_(side == 0 ? "left_arm" : "right_arm");
            PartDefinition leg = root.m_171597_(side == 0 ? "left_leg" : "right_leg");

            cube(arm, "armature", JOINT, 0, -2.2F, -1.5F, -2.2F, 4.4F, 12.2F, 4.4F);
            cube(arm, "shoulderOuter", ARMOR, 0, -5.1F, -2.8F, -3.3F, 9.2F, 3.4F, 6.6F);
            cube(arm, "shoulderFront", ARMOR, 0, -4.6F, 0.3F, -3.9F, 8.0F, 2.0F, 2.0F);
            cube(arm, "bicepFront", ARMOR, 0, -3.1F, 2.5F, -3.0F, 6.2F, 3.0F, 1.8F);
            cube(arm, "bicepBack", ARMOR, 0, -2.7F, 2.7F, 1.3F, 5.4F, 2.8F, 1.8F);
            cube(arm, "elbowRing", CABLE, 0, -3.1F, 5.3F, -3.0F, 6.2F, 1.3F, 6.0F);
            cube(arm, "forearmOuter", ARMOR, 0, -3.7F, 6.8F, -3.2F, 7.4F, 3.8F, 2.2F);
            cube(arm, "forearmInner", ARMOR, 0, -3.0F, 6.8F, 1.2F, 6.0F, 3.8F, 2.1F);
            cube(arm, "wristRing", JOINT, 0, -2.7F, 10.4F, -2.7F, 5.4F, 0.9F, 5.4F);
            cube(arm, "fist", ARMOR, 0, -3.1F, 11.1F, -3.0F, 6.2F, 1.5F, 6.0F);
            // Three knuckles 1.7 apart, starting at x -2.5, -0.8 and 0.9.
            for (int i = 0; i < 3; i++) {
                cube(arm, "knuckle" + i, ARMOR, 0, -2.5F + i * 1.7F, 11.8F, -3.6F, 1.3F, 0.9F, 1.3F);
            }

            cube(leg, "legFrame", JOINT, 0, -2.2F, 0.0F, -2.2F, 4.4F, 12.0F, 4.4F);
            cube(leg, "thighFront", ARMOR, 0, -3.5F, 0.0F, -3.7F, 7.0F, 4.5F, 2.3F);
            cube(leg, "thighOuter", ARMOR, 0, -3.7F, 0.8F, -1.1F, 1.8F, 3.5F, 4.0F);
            cube(leg, "thighBack", ARMOR, 0, -2.9F, 0.6F, 1.4F, 5.8F, 3.5F, 2.1F);
            cube(leg, "kneeJoint", CABLE, 0, -2.8F, 4.5F, -2.6F, 5.6F, 1.6F, 5.2F);
            cube(leg, "kneecap", ARMOR, 0, -3.4F, 4.8F, -4.0F, 6.8F, 2.1F, 2.2F);
            cube(leg, "shinFront", ARMOR, 0, -3.2F, 6.8F, -3.7F, 6.4F, 3.4F, 2.1F);
            cube(leg, "calf", ARMOR, 0, -3.1F, 6.5F, 1.5F, 6.2F, 3.5F, 2.0F);
            cube(leg, "ankle", JOINT, 0, -2.5F, 10.0F, -2.5F, 5.0F, 1.0F, 5.0F);
            cube(leg, "boot", ARMOR, 0, -3.4F, 10.9F, -5.0F, 6.8F, 1.9F, 8.0F);
            cube(leg, "toeRidge", TRIM, 80, -3.1F, 11.1F, -5.6F, 6.2F, 0.9F, 1.0F);
        }

        // The 256 × 256 texture size holds the columns at u 0, 80 and 160 and the rows at v 0 and
        // 80.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }
}
