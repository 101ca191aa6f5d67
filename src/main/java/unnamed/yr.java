package unnamed;

import javax.annotation.Nullable;

/**
 * Single lookup from a request and chain; callers must accept null.
 */
public interface yr {
    @Nullable vs a(zs request, xs chain);

    /** Default instance that always returns null. */
    yr a = new yr() {
        @Override
        @Nullable public vs a(zs request, xs chain) {
            return null;
        }
    };
}
