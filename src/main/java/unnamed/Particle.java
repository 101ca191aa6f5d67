package unnamed;

import java.util.Random;

/**
 * One band of the wave view: WaveMeshes side by side across the width, neighbours swinging in
 * opposite directions, between the heights from and to (clip space).
 */
public class Particle {
    public static final int MESH_COUNT = 3;

    public final WaveMesh[] meshes = new WaveMesh[MESH_COUNT];
    public final Random random;

    public Particle(Visualizer.VisualConfig config, int color, float from, float to, Random random) {
        this.random = random;
        float[] rgba = MathUtils.colorToFloats(color);
        float width = 2.0f / MESH_COUNT;
        for (int i = 0; i < MESH_COUNT; i++) {
            meshes[i] = new WaveMesh(rgba, -1.0f + i * width, -1.0f + (i + 1) * width, from, to, (byte) (i % 2), random);
        }
    }

    /**
     * Sets the wave heights to aim for, from 0 to 1: level for the even meshes, peak for the odd
     * ones, each varied a little.
     */
    public void setPosition(float level, float peak) {
        for (int i = 0; i < MESH_COUNT; i++) {
            float target = MathUtils.randomVariation(i % 2 == 0 ? level : peak, random);
            meshes[i].setTargetAmplitude(MathUtils.clampFloat(target, 0.0f, 1.0f));
        }
    }

    public void update(long deltaTime, float speed, float aspectRatio) {
        for (WaveMesh mesh : meshes) {
            mesh.update(deltaTime * speed);
        }
    }

    public boolean isFinished() {
        for (WaveMesh mesh : meshes) {
            if (!mesh.isSettled()) {
                return false;
            }
        }
        return true;
    }

    public void draw() {
        for (WaveMesh mesh : meshes) {
            mesh.draw();
        }
    }
}
