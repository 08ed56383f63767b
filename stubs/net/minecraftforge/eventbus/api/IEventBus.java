// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Takes the @SubscribeEvent methods: the static ones of a class, or the instance ones of an object. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the listeners by priority; true when the event was canceled. */
    boolean post(Event event);
}
