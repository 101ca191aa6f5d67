package unnamed;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One image load, built on Picasso's RequestCreator and tagged with itself so that it can be cancelled.
 */
public class ImageRequest {
  private final RequestCreator creator;

  public ImageRequest(RequestCreator creator) {
    this.creator = creator.tag(this);
  }

  public void placeholder(int placeholderResId) {
    creator.placeholder(placeholderResId);
  }

  public void resize(int targetWidth, int targetHeight) {
    creator.resize(targetWidth, targetHeight);
  }

  /** A request here is never fitted to its view, so there is nothing to turn off. */
  public void disableFit() {
  }

  public void cancel() {
    Picasso.get().cancelTag(this);
  }

  public void into(ImageView target) {
    creator.into(target);
  }

  public void into(ImageView target, Callback callback) {
    creator.into(target, callback);
  }
}
