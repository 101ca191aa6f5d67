package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws a Visualizer2 on its surface, one frame after another with the latest frequencies,
 * while running.
 */
public class RenderThread extends Thread {
    public final SurfaceHolder holder;
    public final Visualizer2 view;
    public volatile boolean running;

    public RenderThread(SurfaceHolder holder, Visualizer2 view) {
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
