package unnamed;

import java.io.Closeable;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Closeable holder of a source and its length; close() closes source() quietly.
 */
public abstract class ResponseBody implements Closeable {
    public abstract BufferedSource source();

    public abstract long contentLength();

    /** Wraps {@code source} with the given length; a null source is rejected. */
    public static ResponseBody create(final @Nullable MediaType contentType, final long contentLength,
                       final BufferedSource source) {
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override public BufferedSource source() {
                return source;
            }

            @Override public long contentLength() {
                return contentLength;
            }
        };
    }

    /** Wraps {@code content} in a new buffer. */
    public static ResponseBody create(@Nullable MediaType contentType, byte[] content) {

        // The length comes from the array: a 3-byte content reports contentLength() == 3.
        Buffer buffer = new Buffer();
        buffer.write(content);
        return create(contentType, content.length, buffer);
    }

    @Override public void close() {
        Util.closeQuietly(source());
    }
}
