// Stand-in for Minecraft's ClientGamePacketListener (stubs/ host, not part of the mod): the client side of a connection.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.Level;

public interface ClientGamePacketListener {
    Level level();
}
