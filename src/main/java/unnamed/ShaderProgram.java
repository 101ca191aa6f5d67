package unnamed;

import android.opengl.GLES20;

/**
 * A GL program that places the vertices given in vPosition and fills them with the colour given
 * in vColor. Each subclass draws its own shape with it; it must be built on the GL thread.
 */
public abstract class ShaderProgram {
    public static final String VERTEX_SHADER =
            "attribute vec4 vPosition; void main() { gl_Position = vPosition; }";
    public static final String FRAGMENT_SHADER =
            "precision mediump float; uniform vec4 vColor; void main() { gl_FragColor = vColor; }";

    public final float[] color;
    public final int program;

    public ShaderProgram(float[] color) {
        this.color = color;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, VisualizerRenderer.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, VisualizerRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    public int getProgram() {
        return program;
    }

    // The colour as red, green, blue and alpha from 0 to 1, which draw passes as vColor.
    public float[] getColor() {
        return color;
    }

    public abstract void draw();
}
