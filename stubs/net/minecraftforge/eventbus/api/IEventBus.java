// Stand-in for Forge holding only what this mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes the object's @SubscribeEvent methods (the static ones when given a Class). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener of the event's type; true when the event ends up canceled. */
    boolean post(Event event);
}
