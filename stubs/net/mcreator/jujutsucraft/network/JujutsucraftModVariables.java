// Stand-in for JujutsuCraft's player variables (stubs/ host, not part of this mod): attached to every player, kept over respawn, copied to the client at login, respawn and dimension change.
package net.mcreator.jujutsucraft.network;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JujutsucraftModVariables {
    /**
     * No NBT is saved here, so the values last only while the server runs; JujutsuCraft stores
     * them with the player's data.
     */
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("jujutsucraft:player_variables");

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) event.addCapability(PLAYER_VARIABLES_CAPABILITY, new PlayerVariables());
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(old ->
                event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(old::copyTo));
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) { sync(event.getEntity()); }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) { sync(event.getEntity()); }

    @SubscribeEvent
    public static void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) { sync(event.getEntity()); }

    private static void sync(Player player) {
        player.getCapability(PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(v -> v.syncPlayerVariables(player));
    }

    public static class PlayerVariables {
        public double PlayerCurseTechnique;
        public double PlayerCursePower;
        public double PlayerSelectCurseTechnique;
        public double PlayerSelectCurseTechniqueCost;
        public double PlayerSelectCurseTechniqueCostOrgin;
        public String PlayerSelectCurseTechniqueName = "";
        public boolean PassiveTechnique;
        public boolean PhysicalAttack;
        public boolean SecondTechnique;
        public boolean noChangeTechnique;

        void copyTo(PlayerVariables target) {
            try { for (Field field : PlayerVariables.class.getFields()) field.set(target, field.get(this)); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }

        /** Sends these values to the client that plays as this player. */
        public void syncPlayerVariables(Entity entity) {
            // Instead of sending a network message as JujutsuCraft does, this copies directly into
            // the local client player's capability, and only when this entity is that client's
            // server player.
            Minecraft client = Minecraft.m_91087_();
            if (client != null && client.serverPlayer() == entity)
                client.f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY).resolve().ifPresent(this::copyTo);
        }
    }
}
