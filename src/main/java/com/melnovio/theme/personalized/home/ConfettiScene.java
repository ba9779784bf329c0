package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A live wallpaper's scene: the textures it draws, each a bitmap with its place and depth, and the
 * GL program and particle emitters that a renderer draws it with.
 */
public abstract class ConfettiScene {

    /** A decoded texture: the bitmap, its offset and its depth (how far it moves with the pages). */
    public static final class CachedBitmap {
        public final Bitmap bitmap;
        public final float offsetX;
        public final float offsetY;
        public final float depth;
        /** The GL texture once uploaded. */
        public int textureId;
        /** The pixels still to upload; dropped after the upload. */
        public Bitmap pixels;

        public CachedBitmap(Bitmap bitmap, float offsetX, float offsetY, float depth) {
            this.bitmap = bitmap;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.depth = depth;
        }
    }

    /** What a scene hands each particle when it draws: the program's locations. */
    public abstract static class DrawContext {
    }

    protected final List<CachedBitmap> textures = new ArrayList<>();
    protected final MediaProvider mediaProvider;
    protected final String source;
    /** The surface size in pixels. */
    public final float[] resolution = new float[2];
    protected int program;
    protected final ByteBuffer vertexBuffer;
    /** Source blend factor (GL_ONE by default). */
    protected int blendSrc = 1;
    protected boolean needsInit = true;
    protected long totalDuration;
    public final List<ConfettiEmitter> emitters = new ArrayList<>();
    public final List<ConfettiEmitter> activeEmitters = new ArrayList<>();
    public final List<ConfettiEmitter> pendingEmitters = new ArrayList<>();
    public final List<ConfettiEmitter> extraEmitters = new ArrayList<>();
    protected final ConfettiRenderer.TextureData textureSlot;

    protected ConfettiScene(ByteBuffer vertexBuffer, ConfettiRenderer.TextureData textureSlot, MediaProvider mediaProvider, String source) {
        this.vertexBuffer = vertexBuffer;
        this.textureSlot = textureSlot;
        this.mediaProvider = mediaProvider;
        this.source = source;
    }

    /** Puts the vertex shader's source at 0 and the fragment shader's at 1. */
    abstract void fillShaderSources(String[] sources);

    public abstract void loadTextures();

    public abstract void draw(long time, int fps);

    public abstract void bindLocations();

    /** Builds the program from the scene's shaders, then finds its locations and loads textures. */
    public final void init() {
        String[] sources = new String[2];
        fillShaderSources(sources);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, sources[0]));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, sources[1]));
        GLES20.glLinkProgram(program);
        bindLocations();
        loadTextures();
        needsInit = true;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** A copy of a provider's child whose pixels are to be uploaded. */
    static CachedBitmap toCachedBitmap(CachedBitmap child) {
        CachedBitmap texture = new CachedBitmap(child.bitmap, child.offsetX, child.offsetY, child.depth);
        texture.pixels = child.bitmap;
        return texture;
    }
}
