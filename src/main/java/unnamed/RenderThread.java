package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws a SpectrumView on its surface, one frame after another with the latest frequencies,
 * while running.
 */
public class RenderThread extends Thread {
    public final SurfaceHolder holder;
    public final SpectrumView view;
    public volatile boolean running;

    public RenderThread(SurfaceHolder holder, SpectrumView view) {
        this.holder = holder;
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            // null while the surface cannot be drawn on
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.fetchFrequencies();
                    view.onDraw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
