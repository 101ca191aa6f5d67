package unnamed;

import java.io.Closeable;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Closeable holder of a jv source and its length; close() passes u() to dt.d.
 */
public abstract class ys implements Closeable {
    public abstract BufferedSource u();

    public abstract long f();

    /** Wraps {@code source} with the given length; a null source is rejected. */
    public static ys p(final @Nullable MediaType contentType, final long contentLength,
                       final BufferedSource source) {
        if (source == null) throw new NullPointerException("source == null");
        return new ys() {
            @Override public BufferedSource u() {
                return source;
            }

            @Override public long f() {
                return contentLength;
            }
        };
    }

    /** Wraps {@code content} in a new buffer. */
    public static ys q(@Nullable MediaType contentType, byte[] content) {

        // The length comes from the array: a 3-byte content reports f() == 3.
        Buffer buffer = new Buffer();
        buffer.write(content);
        return p(contentType, content.length, buffer);
    }

    @Override public void close() {
        Util.closeQuietly(u());
    }
}
