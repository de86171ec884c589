// Stand-in for Forge's NetworkHooks (stubs/ host, not part of the mod): the spawn packet that makes a client copy of an entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        var tag = entity.m_20240_(new net.minecraft.nbt.CompoundTag());
        var type = entity.m_6095_();
        return listener -> {
            Entity copy = type.m_20615_(listener.level());
            copy.m_20258_(tag);
            listener.level().m_7967_(copy);
        };
    }
}
