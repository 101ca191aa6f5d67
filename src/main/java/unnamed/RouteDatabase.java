package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/**
 * Each method locks this registry. Iteration keeps insertion order, and re-adding an existing
 * listener does nothing.
 */
public final class RouteDatabase {
    public final Set<Route> listeners = new LinkedHashSet<>();

    public synchronized void connected(Route listener) {
        listeners.remove(listener);
    }

    public synchronized void failed(Route listener) {
        listeners.add(listener);
    }

    public synchronized boolean shouldPostpone(Route listener) {
        return listeners.contains(listener);
    }
}
