/*
 * Wraps another sink so that an IOException from write, flush or close is caught, recorded in
 * failed and passed to handleError instead of reaching the caller. After the first failure, flush
 * and close do nothing and writes discard their bytes.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class FaultHidingSink extends ForwardingSink {
    public boolean failed;

    public FaultHidingSink(Sink sink) {
        super(sink);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Skipping still consumes byteCount bytes from source, so the caller sees them as
            // written.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }

    @Override
    public void flush() {
        if (failed) return;
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }

    @Override
    public void close() {
        if (failed) return;
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }

    public void handleError(IOException e) {
        // The failure is suppressed; a subclass overrides this to learn of it.
    }
}
