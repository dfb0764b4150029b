// Stand-in for the game's chat hover text, not its code.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action {
        f_130831_
    }
}
