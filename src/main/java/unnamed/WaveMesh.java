/*
 * Draws a filled, moving wave shape with OpenGL ES 2.0 inside the given bounds. The constructor
 * places fixed edge vertices and builds a 129-entry index buffer fanning from vertex 0. Each
 * update(delta) advances the phase, takes a sine value, moves the amplitude toward its target at
 * sign changes, and writes a quadratic Bezier curve into the vertex buffer. The vertex buffer is
 * created on the first update, so update must run before draw.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

public class WaveMesh extends ShaderProgram {
    // Index of the first interpolated vertex component in the vertex array.
    public static final int valueOffset = (int) Math.ceil(2.5) * 3;

    public final float endX;
    public final float endY;
    public final float startX;
    public final float startY;
    public final Random random;
    public float[] vertices;
    /**
     * Horizontal offset of the curve's control point, drawn again at each sign change.
     */
    public float jitter = 0.0f;
    /**
     * Previous sine value, kept to detect sign changes and for isSettled.
     */
    public float lastValue;
    public float amplitude;
    public float phase;
    public float targetAmplitude;
    public ShortBuffer indexBuffer;
    public FloatBuffer vertexBuffer;

    public WaveMesh(float[] color, float startX, float endX, float startY, float endY, byte group, Random random) {
        super(color);
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.random = random;
        // A nonzero group starts half a cycle ahead, so two meshes in different groups have sine
        // values of opposite sign.
        phase = (group != 0) ? (float) Math.PI : 0.0f;
        initVertices();
        initIndices();
    }

    @Override
    public void draw() {
        GLES20.glUseProgram(getProgram());

        int positionHandle = GLES20.glGetAttribLocation(getProgram(), "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Stride 12 bytes is three 4-byte floats, matching the x, y, z layout of vertices.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        int colorHandle = GLES20.glGetUniformLocation(getProgram(), "vColor");
        GLES20.glUniform4fv(colorHandle, 1, getColor(), 0);

        // Draws all 129 indices, the buffer's full capacity.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_FAN, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);

        GLES20.glDisableVertexAttribArray(positionHandle);
    }

    public final void initIndices() {
        // Triangles fanning out from vertex 0
        short[] indices = new short[129];
        // 43 groups of (0, i+1, i+2) reference vertices 0 through 44, the 45 vertices that
        // initVertices sizes for.
        for (int i = 0; i < 43; i++) {
            int offset = i * 3;
            indices[offset] = 0;
            indices[offset + 1] = (short) (i + 1);
            indices[offset + 2] = (short) (i + 2);
        }
        ByteBuffer dlb = ByteBuffer.allocateDirect(indices.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        this.indexBuffer = dlb.asShortBuffer();
        this.indexBuffer.put(indices);
        ((Buffer) this.indexBuffer).position(0);
    }

    public final void initVertices() {
        // 135 floats are 45 vertices of x, y, z; z stays 0. Vertices 0, 1, 2 and the last two are
        // set here, and vertex 43 (length - 6) is written by update.
        vertices = new float[135];
        vertices[0] = MathUtils.remapBipolar(0.0f, startX, endX);
        vertices[1] = MathUtils.remapBipolar(-1.0f, startY, endY);
        vertices[3] = MathUtils.remapBipolar(-1.0f, startX, endX);
        vertices[4] = MathUtils.remapBipolar(-1.0f, startY, endY);
        vertices[6] = vertices[3];
        vertices[7] = MathUtils.remapBipolar(0.0f, startY, endY);
        vertices[vertices.length - 6] = MathUtils.remapBipolar(1.0f, startX, endX);
        vertices[vertices.length - 5] = vertices[7];
        vertices[vertices.length - 3] = vertices[vertices.length - 6];
        vertices[vertices.length - 2] = vertices[4];
    }

    public boolean isSettled() {
        return Math.abs(lastValue) < 0.001f;
    }

    public void setTargetAmplitude(float targetAmplitude) {
        this.targetAmplitude = targetAmplitude;
    }

    public void update(float delta) {
        if (vertexBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
        }
        phase += delta;
        // When the amplitude is still 0 and a positive target is set, it jumps straight to the
        // MathUtils.mix of 0 and the target at weight 0.35.
        if (amplitude == 0.0f && targetAmplitude > 0.0f) {
            amplitude = MathUtils.mix(0.0f, targetAmplitude, 0.35f);
        }
        float value = amplitude * ((float) Math.sin(phase));
        // A sign change of the sine value triggers the amplitude step, so it changes only when the
        // wave passes zero.
        if ((lastValue > 0.0f && value <= 0.0f) || (lastValue < 0.0f && value >= 0.0f)) {
            amplitude = MathUtils.mix(amplitude, targetAmplitude, 0.35f);
            // nextFloat is in [0, 1), so jitter falls in (-0.3, 0.3) with a random sign.
            jitter = 0.3f * (random.nextBoolean() ? 1.0f : -1.0f) * random.nextFloat();
        }
        lastValue = value;
        float jittered = MathUtils.remapBipolar(jitter, startX, endX);
        float scaled = MathUtils.remapBipolar(value, startY, endY);
        int vi = 0;
        // t steps by 0.025 from 0 up to 0.975, giving 40 points written to vertices 3 through 42;
        // the curve runs from vertex 2 through the control point (jittered, scaled) toward vertex
        // 43.
        for (float t = 0.0f; t < 0.9875; t = (float) (t + 0.025)) {
            vertices[(vi * 3) + 1 + valueOffset] = phase;
            vertexBuffer.put((vi * 3) + valueOffset, MathUtils.quadraticBezier(t, vertices[6], jittered, vertices[vertices.length - 6]));
            vertexBuffer.put((vi * 3) + 1 + valueOffset, MathUtils.quadraticBezier(t, vertices[7], scaled, vertices[vertices.length - 5]));
            vi++;
        }
    }
}
