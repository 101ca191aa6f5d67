package unnamed;

import java.util.Collections;
import java.util.List;

public interface ItemProvider {
    void store(Query query, List<SongItem> items);

    List<SongItem> load(Query query);

    /**
     * Discards every store and always returns an immutable empty list.
     */
    public static final ItemProvider EMPTY = new ItemProvider() {
        @Override
        public void store(Query query, List<SongItem> items) {
            // Do nothing
        }

        @Override
        public List<SongItem> load(Query query) {
            return Collections.emptyList();
        }
    };
}
