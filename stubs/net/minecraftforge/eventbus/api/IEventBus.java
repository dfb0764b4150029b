// Stand-in for Forge's event bus, not its code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    void register(Class<?> subscriber);

    void post(Object event);
}
