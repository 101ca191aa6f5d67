package unnamed;

import com.squareup.picasso.Callback;

/**
 * Told when an image request has set its image, or has failed.
 */
public interface ImageCallback extends Callback {
}
