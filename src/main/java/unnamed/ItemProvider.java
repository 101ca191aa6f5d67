package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface ItemProvider {
    void store(HttpUrl query, List<Cookie> items);

    List<Cookie> load(HttpUrl query);

    /**
     * Discards every store and always returns an immutable empty list.
     */
    public static final ItemProvider EMPTY = new ItemProvider() {
        @Override
        public void store(HttpUrl query, List<Cookie> items) {
            // Do nothing
        }

        @Override
        public List<Cookie> load(HttpUrl query) {
            return Collections.emptyList();
        }
    };
}
