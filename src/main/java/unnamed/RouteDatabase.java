package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

/**
 * Each method locks this database. Iteration keeps insertion order, and marking a route that
 * already failed does nothing.
 */
public final class RouteDatabase {
    public final Set<Route> failedRoutes = new LinkedHashSet<>();

    public synchronized void connected(Route route) {
        failedRoutes.remove(route);
    }

    public synchronized void failed(Route route) {
        failedRoutes.add(route);
    }

    public synchronized boolean shouldPostpone(Route route) {
        return failedRoutes.contains(route);
    }
}
