// Stand-in for Fabric API's event: listeners in registration order, and an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** callAll makes a T that calls each listener of the list it is given. */
    public Event(Function<List<T>, T> callAll) {
        invoker = callAll.apply(listeners);
    }

    public void register(T listener) {
        // No phases here; Fabric's Event also offers register(phase, listener) and phase ordering.
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
