// Stand-in for Minecraft's RemotePlayer (stubs/ host, not part of the mod): another player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level) { super(level); }
}
