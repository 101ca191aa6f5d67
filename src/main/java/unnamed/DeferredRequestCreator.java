/*
 * Holds an image request until its ImageView has a laid-out size, then resizes the request to that
 * size and loads it into the view. The constructor registers for attach events, and attaching adds
 * a pre-draw listener. The first pre-draw with positive width and height removes both listeners
 * and starts the load. Calling cancel before that cancels the request and detaches the listeners.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import java.lang.ref.WeakReference;

public class DeferredRequestCreator implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

  public final ImageRequest request;
  public Callback callback;
  public final WeakReference<ImageView> imageViewRef;

  public DeferredRequestCreator(ImageRequest request, ImageView imageView, Callback callback) {
    this.request = request;
    this.imageViewRef = new WeakReference<ImageView>(imageView);
    this.callback = callback;

    imageView.addOnAttachStateChangeListener(this);
    // A view already in a window gets no attach event, so the pre-draw listener is added here
    // directly.
    if (imageView.getWindowToken() != null) {
      onViewAttachedToWindow(imageView);
    }
  }

  public void cancel() {
    request.cancel();
    callback = null;

    ImageView view = imageViewRef.get();
    if (view == null) {
      return;
    }
    imageViewRef.clear();

    view.removeOnAttachStateChangeListener(this);

    ViewTreeObserver observer = view.getViewTreeObserver();
    if (observer.isAlive()) {
      observer.removeOnPreDrawListener(this);
    }
  }

  @Override public boolean onPreDraw() {
    ImageView target = imageViewRef.get();
    if (target == null) {
      return true;
    }

    ViewTreeObserver vto = target.getViewTreeObserver();
    if (!vto.isAlive()) {
      return true;
    }

    int width = target.getWidth();
    int height = target.getHeight();

    if (width <= 0 || height <= 0) {
      // A view not yet laid out keeps the listener and waits for a later pre-draw.
      return true;
    }
    target.removeOnAttachStateChangeListener(this);
    vto.removeOnPreDrawListener(this);

    // Once the reference is cleared, a later cancel still cancels the request but stops at its
    // null check and leaves the view alone.
    imageViewRef.clear();

    request.disableFit();
    request.resize(width, height);
    request.into(target, callback);
    return true;
  }

  @Override public void onViewAttachedToWindow(View view) {
    view.getViewTreeObserver().addOnPreDrawListener(this);
  }

  @Override public void onViewDetachedFromWindow(View view) {
    view.getViewTreeObserver().removeOnPreDrawListener(this);
  }
}
