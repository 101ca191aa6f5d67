package unnamed;

import javax.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers an authentication challenge from a route and response; callers must accept null.
 */
public interface Authenticator {
    @Nullable Request authenticate(Route route, Response response);

    /** Default instance that always returns null. */
    Authenticator NONE = new Authenticator() {
        @Override
        @Nullable public Request authenticate(Route route, Response response) {
            return null;
        }
    };
}
