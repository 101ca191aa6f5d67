package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each method locks this registry. Iteration keeps insertion order, and re-adding an existing
 * listener does nothing.
 */
public final class ListenerRegistry {
    public final Set<Request2> listeners = new LinkedHashSet<>();

    public synchronized void removeListener(Request2 listener) {
        listeners.remove(listener);
    }

    public synchronized void addListener(Request2 listener) {
        listeners.add(listener);
    }

    public synchronized boolean containsListener(Request2 listener) {
        return listeners.contains(listener);
    }
}
