package unnamed;

import java.io.Closeable;

import javax.annotation.Nullable;

/**
 * Closeable holder of a jv source and its length; close() passes u() to dt.d.
 */
public abstract class ys implements Closeable {
    public abstract jv u();

    public abstract long f();

    /** Wraps {@code source} with the given length; a null source is rejected. */
    public static ys p(final @Nullable rs contentType, final long contentLength,
                       final jv source) {
        if (source == null) throw new NullPointerException("source == null");
        return new ys() {
            @Override public jv u() {
                return source;
            }

            @Override public long f() {
                return contentLength;
            }
        };
    }

    /** Wraps {@code content} in a new buffer. */
    public static ys q(@Nullable rs contentType, byte[] content) {

        // The length comes from the array: a 3-byte content reports f() == 3.
        hv buffer = new hv();
        buffer.W(content);
        return p(contentType, content.length, buffer);
    }

    @Override public void close() {
        dt.d(u());
    }
}
