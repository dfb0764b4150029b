// Stand-in for Forge's client command registration event, not its code.
package net.minecraftforge.client.event;

import com.mojang.brigadier.CommandDispatcher;

public class RegisterClientCommandsEvent {
    private final CommandDispatcher dispatcher;

    public RegisterClientCommandsEvent(CommandDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public CommandDispatcher getDispatcher() {
        return dispatcher;
    }
}
