package unnamed;

import com.squareup.picasso.Picasso;

/**
 * The app's image loader: every request is handed to Picasso.
 */
public class ImageLoader {
  private static final ImageLoader INSTANCE = new ImageLoader();

  public static ImageLoader getInstance() {
    return INSTANCE;
  }

  public ImageRequest load(String path) {
    return new ImageRequest(Picasso.get().load(path));
  }
}
