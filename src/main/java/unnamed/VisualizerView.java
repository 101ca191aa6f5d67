package unnamed;

import android.content.Context;

/**
 * The wave page's view (tag "vv_sea"): each waveform that it receives becomes a level and a peak
 * for every band of the renderer.
 */
public class VisualizerView extends Visualizer implements WaveformCallback {

    public interface Listener {
        void onFinished();
    }

    // The last levels handed to the renderer, one per band, from 0 to 1.
    public float[] levels;

    public VisualizerView(Context context, VisualConfig config) {
        super(context, config);
    }

    /**
     * bytes are unsigned 8-bit samples centred on 128. They are split into one chunk per band; a
     * chunk's level is its mean distance from 128 and its peak the largest, both over 128.
     */
    @Override
    public void updateWaveform(byte[] bytes) {
        int count = config.particleCount;
        int chunk = bytes.length / count;
        float[] levels = new float[count];
        float[] peaks = new float[count];
        for (int i = 0; i < count; i++) {
            for (int j = i * chunk; j < (i + 1) * chunk; j++) {
                float value = Math.abs((bytes[j] & 0xff) - 128) / 128f;
                levels[i] += value / chunk;
                peaks[i] = Math.max(peaks[i], value);
            }
        }
        this.levels = levels;
        renderer.updateParticles(levels, peaks);
    }
}
