package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Records mono 16-bit audio from an audio source on its own thread and keeps the spectrum of the
 * latest buffer: bins magnitudes from FFT bin offset on, 128 for a full-scale sine.
 */
public class AudioCapture implements Runnable {
    public static final int SAMPLE_RATE = 44100;

    public final int bins;
    public final int offset;
    // The FFT length: the smallest power of two that holds twice offset + bins samples.
    public final int size;
    public final AudioRecord record;
    public volatile int[] frequencies;
    public volatile boolean capturing;
    public Thread thread;

    public AudioCapture(int source, int bins, int offset) {
        this.bins = bins;
        this.offset = offset;
        size = Integer.highestOneBit(2 * (bins + offset) - 1) << 1;
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, size * 2));
    }

    public void start() {
        record.startRecording();
        capturing = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        capturing = false;
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        record.stop();
    }

    public void release() {
        record.release();
    }

    /**
     * The latest spectrum, each value times num / den. Throws NullPointerException until the
     * first buffer is in.
     */
    public int[] getFrequencies(int num, int den) {
        int[] latest = frequencies;
        int[] result = new int[latest.length];
        for (int i = 0; i < latest.length; i++) {
            result[i] = latest[i] * num / den;
        }
        return result;
    }

    @Override
    public void run() {
        short[] buffer = new short[size];
        while (capturing) {
            int read = 0;
            while (capturing && read < size) {
                int count = record.read(buffer, read, size - read);
                if (count < 0) {
                    return;
                }
                read += count;
            }
            frequencies = spectrum(buffer);
        }
    }

    // Radix-2 FFT of the samples, then each bin's magnitude scaled to an amplitude of 0 to 128.
    public int[] spectrum(short[] samples) {
        double[] re = new double[size];
        double[] im = new double[size];
        for (int i = 0, j = 0; i < size; i++) {
            re[j] = samples[i];
            int bit = size >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j |= bit;
        }
        for (int length = 2; length <= size; length <<= 1) {
            double angle = -2 * Math.PI / length;
            for (int start = 0; start < size; start += length) {
                for (int k = 0; k < length / 2; k++) {
                    double cos = Math.cos(angle * k), sin = Math.sin(angle * k);
                    int a = start + k, b = a + length / 2;
                    double bRe = re[b] * cos - im[b] * sin, bIm = re[b] * sin + im[b] * cos;
                    re[b] = re[a] - bRe;
                    im[b] = im[a] - bIm;
                    re[a] += bRe;
                    im[a] += bIm;
                }
            }
        }
        int[] magnitudes = new int[bins];
        for (int i = 0; i < bins; i++) {
            magnitudes[i] = (int) (Math.hypot(re[i + offset], im[i + offset]) * 2 / size / 256);
        }
        return magnitudes;
    }
}
