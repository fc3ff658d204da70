/*
 * Renders a SurfaceTexture's current frame with OpenGL ES 2.0. The constructor fills a direct
 * buffer with four interleaved vertices; init, which must run on a thread with a current GL
 * context, compiles and links the shaders, looks up their attribute and uniform handles and
 * creates the external texture whose id getTextureId hands out for the SurfaceTexture to feed.
 * drawFrame then uses that program, texture and buffer for every frame, taking the texture
 * transform from the SurfaceTexture. GL failures surface as RuntimeExceptions through
 * checkGlError.
 */
package com.garlevio.android.voicestorm.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the frame latched in a SurfaceTexture (an external OES texture) onto the current GL
 * surface as a full-screen quad.
 */
class GlRenderer {
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Each vertex is five floats, so 20 bytes from one vertex to the next, for both attributes.
     */
    private static final int VERTICES_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
    private static final int VERTICES_POS_OFFSET = 0;
    /**
     * Counted in floats, not bytes: the float buffer is positioned to float 3, where U starts.
     */
    private static final int VERTICES_UV_OFFSET = 3;

    // X, Y, Z, U, V
    private static final float[] VERTICES = {
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1.f, 0.f,
            -1.0f, 1.0f, 0, 0.f, 1.f,
            1.0f, 1.0f, 0, 1.f, 1.f,
    };

    /**
     * Positions pass through the MVP matrix, which drawFrame sets to identity, so the quad spans
     * clip space from -1 to 1; texture coordinates go through the SurfaceTexture's matrix, which
     * can flip or crop the frame.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Samples the external texture, which needs the OES extension and samplerExternalOES in place
     * of sampler2D.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Direct and in native byte order because GL reads it outside the Java heap; both attributes
     * share it by moving its position.
     */
    private final FloatBuffer vertices;
    private final float[] mvpMatrix = new float[16];
    /**
     * Identity until the first drawFrame overwrites it.
     */
    private final float[] stMatrix = new float[16];

    private int program;
    private int textureId = -12345;
    private int mvpMatrixHandle;
    private int stMatrixHandle;
    private int positionHandle;
    private int textureHandle;

    GlRenderer() {
        vertices = ByteBuffer.allocateDirect(VERTICES.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
        Matrix.setIdentityM(stMatrix, 0);
    }

    int getTextureId() {
        return textureId;
    }

    /**
     * Builds the shader program and the external texture; needs a current GL context.
     */
    void init() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // createProgram returns 0 on any compile or link failure, which is turned into an
        // exception here.
        if (program == 0) {
            throw new RuntimeException("failed creating program");
        }
        // A location of -1 means the name is not an active variable of the linked program;
        // getAttribute and getUniform throw on it.
        positionHandle = getAttribute("aPosition");
        textureHandle = getAttribute("aTextureCoord");
        mvpMatrixHandle = getUniform("uMVPMatrix");
        stMatrixHandle = getUniform("uSTMatrix");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        checkGlError("glBindTexture textureId");

        // External textures have no mipmaps, so minification uses plain nearest filtering and
        // magnification linear; both edges are clamped.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
    }

    void drawFrame(SurfaceTexture surfaceTexture) {
        checkGlError("onDrawFrame start");
        // The matrix belongs to the frame last latched by updateTexImage, so the caller latches
        // the new frame before calling this.
        surfaceTexture.getTransformMatrix(stMatrix);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Both attributes read the one interleaved buffer: position 0 with 3 floats, then position
        // 3 with 2 floats, both with a 20-byte stride. Example: vertex 2 starts at byte 40, its
        // position at floats 10 to 12 and its UV at floats 13 and 14.
        vertices.position(VERTICES_POS_OFFSET);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, VERTICES_STRIDE_BYTES, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        checkGlError("aPosition");

        vertices.position(VERTICES_UV_OFFSET);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, VERTICES_STRIDE_BYTES, vertices);
        GLES20.glEnableVertexAttribArray(textureHandle);
        checkGlError("aTextureCoord");

        Matrix.setIdentityM(mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

        // Four vertices as a strip make two triangles covering the viewport: (-1,-1),(1,-1),(-1,1)
        // and (1,-1),(-1,1),(1,1).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // The texture is unbound after drawing, and glFinish blocks until the queued GL work is
        // done before returning.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glFinish();
    }

    void checkGlError(String op) {
        // glGetError returns and clears one error flag per call, so only the first pending error
        // is reported.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    private int getAttribute(String name) {
        int location = GLES20.glGetAttribLocation(program, name);
        checkGlError("glGetAttribLocation " + name);
        if (location == -1) {
            throw new RuntimeException("Could not get attrib location for " + name);
        }
        return location;
    }

    private int getUniform(String name) {
        int location = GLES20.glGetUniformLocation(program, name);
        checkGlError("glGetUniformLocation " + name);
        if (location == -1) {
            throw new RuntimeException("Could not get uniform location for " + name);
        }
        return location;
    }

    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a failed compile the shader is deleted and 0 is returned, the value createProgram
        // checks; no compile log is read.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int newProgram = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(newProgram, vertexShader);
        GLES20.glAttachShader(newProgram, pixelShader);
        GLES20.glLinkProgram(newProgram);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(newProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A failed link deletes the program and returns 0, which init turns into an exception.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(newProgram);
            newProgram = 0;
        }
        return newProgram;
    }
}
