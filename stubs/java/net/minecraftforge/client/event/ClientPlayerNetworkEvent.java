// Stand-in for Forge's ClientPlayerNetworkEvent: the client's player connecting and leaving.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
