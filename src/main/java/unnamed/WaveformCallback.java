package unnamed;

/**
 * Receives the waveform that an android Visualizer captures from the player's audio session.
 */
public interface WaveformCallback {
    void updateWaveform(byte[] bytes);
}
