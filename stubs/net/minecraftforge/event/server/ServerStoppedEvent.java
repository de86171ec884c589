// Stand-in for Forge's ServerStoppedEvent (stubs/ host, not part of the mod).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {}
