/*
 * Resolves a host name to a list of addresses, and SYSTEM does this through
 * InetAddress.getAllByName. Its lookup turns a null host or a NullPointerException inside the
 * platform lookup into an UnknownHostException, and rethrows every failure unchanged.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves host names to their Internet addresses.
 */
public interface Dns {
    /**
     * A host resolver backed by {@link InetAddress#getAllByName(String)}.
     */
    Dns SYSTEM = new Dns() {
        @Override
        public List<InetAddress> lookup(String host) {
            try {
                if (host == null) throw new UnknownHostException("hostname == null");
                try {
                    // Arrays.asList wraps the returned array in a fixed-size list, so callers
                    // cannot add to or remove from it.
                    return Arrays.asList(InetAddress.getAllByName(host));
                } catch (NullPointerException e) {
                    // Keeps the NullPointerException as the cause, so the original stack stays
                    // visible.
                    UnknownHostException unknownHostException =
                            new UnknownHostException("Broken system behaviour for dns lookup of " + host);
                    unknownHostException.initCause(e);
                    throw unknownHostException;
                }
            } catch (Throwable thrown) {
                // Lets the checked UnknownHostException escape even though lookup declares no
                // exceptions.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so it cannot fail, and the method never returns normally.
            throw (T) thrown;
        }
    };

    List<InetAddress> lookup(String hostname);
}
