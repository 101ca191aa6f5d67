package unnamed;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Single lookup from a request and chain; callers must accept null.
 */
public interface yr {
    @Nullable Request a(Route request, Response chain);

    /** Default instance that always returns null. */
    yr a = new yr() {
        @Override
        @Nullable public Request a(Route request, Response chain) {
            return null;
        }
    };
}
