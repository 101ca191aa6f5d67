package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An album cover that turns while a song plays, with the song's progress drawn as an arc around
 * it. Progress and max are in the same unit, e.g. whole seconds.
 */
public class RotatingCoverView extends AppCompatImageView {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ObjectAnimator rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
    public int progress, max;

    public RotatingCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
        rotation.setDuration(10000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setCoverDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setCoverDrawable(int resId) {
        setImageResource(resId);
    }

    // Starts the turn, or resumes it where stopRotation left it.
    public void startRotation() {
        if (rotation.isStarted()) {
            rotation.resume();
        } else {
            rotation.start();
        }
    }

    public void stopRotation() {
        rotation.pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max > 0) {
            canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, -90, 360f * progress / max, false, paint);
        }
    }
}
