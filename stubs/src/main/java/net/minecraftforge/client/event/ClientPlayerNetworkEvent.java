// Stand-in (stubs/) for Forge's ClientPlayerNetworkEvent: LoggingIn, posted when the client joins.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
