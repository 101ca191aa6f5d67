/*
 * Draws a stack of particles with OpenGL ES 2.0 for a visualizer view. onSurfaceCreated builds one
 * Particle per configured count with evenly stepped vertical start points, and onSurfaceChanged
 * records the aspect ratio. Each onDrawFrame advances every particle by the milliseconds since the
 * last frame and then draws them all. particles exists only after onSurfaceCreated:
 * updateParticles returns early before that, while onDrawFrame relies on it having run, and it
 * tells the frame listener on every frame where all particles report finished.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VisualizerRenderer implements GLSurfaceView.Renderer {
    public static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public Particle[] particles;

    public long lastFrameTime;
    public boolean enabled;
    public final float screenHeight;
    public float aspectRatio = 1;

    public VisualizerView.Listener frameListener;

    public final Visualizer.VisualConfig config;
    public final Random random;

    public VisualizerRenderer(Context context, Visualizer.VisualConfig config) {
        super();

        this.config = config;
        this.random = new Random();
        lastFrameTime = System.currentTimeMillis();
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public VisualizerRenderer setFrameListener(VisualizerView.Listener listener) {
        this.frameListener = listener;
        return this;
    }

    public final void updateParticles(float[] from, float[] to) {
        if (particles == null) return;

        // Stops at the end of the array or at the first null slot; from and to need an entry for
        // each index reached.
        for (int i = 0; i < particles.length && particles[i] != null; i++) {
            particles[i].setPosition(from[i], to[i]);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // A frame with enabled set only reloads the clear color and resets the flag, skipping
        // glClear for that frame.
        if (enabled) {
            GLES20.glClearColor(config.clearColor[0], config.clearColor[1], config.clearColor[2], config.clearColor[3]);
            enabled = false;
        } else {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }

        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastFrameTime;
        lastFrameTime = currentTime;

        boolean finished = true;
        int i = 0;
        for (Particle particle : particles) {
            // The speed factor falls linearly with index: with 10 particles, index 0 gets the full
            // 0.015707964, index 5 gets 0.6 of it and index 9 gets 0.28 of it.
            particle.update(deltaTime, (1.0f - (float) i / particles.length * 0.8f) * 0.015707964f, aspectRatio);
            finished &= particle.isFinished();
            i++;
        }

        for (Particle particle : particles) {
            particle.draw();
        }

        if (finished && frameListener != null) {
            frameListener.onFinished();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        aspectRatio = (float) width / (float) height;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glClearColor(config.clearColor[0], config.clearColor[1], config.clearColor[2], config.clearColor[3]);

        particles = new Particle[config.particleCount];

        float spreadFrac = (config.particleSpread + config.particleSize) / screenHeight;
        float levelStep = config.particleSize / screenHeight * 2.0f;

        for (int i = 0; i < particles.length; i++) {
            // The last particle starts at -1 and each earlier one sits 2 * levelStep higher; with
            // particleSize 10 and screenHeight 1000, levelStep is 0.02, so with three particles
            // index 0 starts at -0.92.
            float drawFrom = (particles.length - i - 1) * levelStep * 2.0f - 1.0f;
            // colors needs at least particleCount entries.
            particles[i] = new Particle(config, config.colors[i], drawFrom, drawFrom + 2 * spreadFrac, random);
        }
    }
}
