package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

/**
 * The GL surface that draws VisualizerRenderer's wave bands in the look its VisualConfig gives.
 * MediaHolder.visualizer holds the one shown, and the play and pause buttons resume and pause it.
 */
public class Visualizer extends GLSurfaceView {

    /**
     * clearColor is the background (red, green, blue, alpha from 0 to 1); particleCount bands,
     * each particleSize pixels apart and particleSpread pixels high, in the colors given
     * from the back band to the front one.
     */
    public static class VisualConfig {
        public float[] clearColor = MathUtils.colorToFloats(Color.BLACK);
        public int particleCount = 4;
        public float particleSpread = 300;
        public float particleSize = 100;
        public int[] colors = {0xff0d47a1, 0xff1976d2, 0xff42a5f5, 0xff90caf9};
    }

    public final VisualConfig config;
    public final VisualizerRenderer renderer;
    public boolean playing;

    public Visualizer(Context context, VisualConfig config) {
        super(context);
        this.config = config;
        setEGLContextClientVersion(2);
        renderer = new VisualizerRenderer(context, config);
        setRenderer(renderer);
        playing = true;
    }

    public void start() {
        onResume();
        playing = true;
    }

    public void pause() {
        onPause();
        playing = false;
    }
}
