/*
 * Wraps an Android Visualizer on one audio session and forwards its FFT frames to an
 * AudioDataListener, while timing runs of all-zero frames. The constructor configures and enables
 * the visualizer but registers no capture listener, so frames arrive only after
 * updateCaptureListener(true). After release, both other methods return at once.
 */
package unnamed;

import android.content.Context;
import android.media.audiofx.Visualizer;

public class AudioVisualizerController {

    public Visualizer visualizer;
    /**
     * Capture rate in millihertz, the platform maximum, reused each time the listener is
     * registered.
     */
    public int captureRate;
    public Visualizer.OnDataCaptureListener captureListener;
    /**
     * Zero when no silent run is being timed; otherwise the wall-clock millisecond at which the
     * current run of all-zero FFT frames began.
     */
    public long lastActiveTime;
    public AudioVisualizerController(Context context, int audioSessionId, final AudioDataListener listener) {
        try {
            visualizer = new Visualizer(audioSessionId);
            visualizer.setEnabled(false);
            // Index 1 of the capture-size range is its maximum, giving the largest FFT frame.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            captureRate = Visualizer.getMaxCaptureRate();
            captureListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    boolean silent = MathUtils.isAllZero(bytes);
                    // Example: silent frames at t=1000 and t=1600 store 1000, then 600 ms reaches
                    // 500, so the listener is registered again and the timer cleared; a non-silent
                    // frame in between clears it too.
                    if (lastActiveTime == 0) {
                        if (silent) {
                            lastActiveTime = System.currentTimeMillis();
                        }
                    } else {
                        if (!silent) {
                            lastActiveTime = 0;
                        } else {
                            long duration = System.currentTimeMillis() - lastActiveTime;
                            if (duration >= 500) {
                                updateCaptureListener(true);
                                lastActiveTime = 0;
                            }
                        }
                    }
                    listener.onDataReceived(bytes);
                }
            };
            visualizer.setEnabled(true);
        }catch (Exception e){

        }
    }
    public void release() {
        // visualizer stays null when its setup failed.
        if (visualizer == null) return;
        visualizer.setEnabled(false);
        visualizer.release();
        visualizer = null;
    }


    /**
     * The visualizer is disabled around the change and enabled again after, so it runs in both
     * cases; true registers for FFT frames only, false removes the listener.
     */
    public void updateCaptureListener(boolean state) {
        if (visualizer == null) return;
        visualizer.setEnabled(false);
        if (state) {
            visualizer.setDataCaptureListener(captureListener, captureRate, false, true);
        } else {
            visualizer.setDataCaptureListener(null, captureRate, false, false);
        }
        visualizer.setEnabled(true);
    }

    public interface AudioDataListener {
        void onDataReceived(byte[] bytes);
    }
}
