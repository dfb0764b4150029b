// Stand-in for Forge's client network events, not its code.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    // Posted when the player enters a world.
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
}
