package com.melnovio.theme.personalized.home;

import android.opengl.GLES20;

/**
 * A confetti particle drawn as one of the scene's textures, as a quad rotated about its centre.
 */
public final class TextureParticle extends MotionState {
    private final ConfettiScene.CachedBitmap texture;

    public TextureParticle(ConfettiScene.CachedBitmap texture) {
        this.texture = texture;
    }

    /** Keeps the texture's aspect ratio. */
    @Override
    public float getHeight() {
        if (texture.bitmap == null || texture.bitmap.getWidth() == 0) {
            return getWidth();
        }
        return getWidth() * texture.bitmap.getHeight() / texture.bitmap.getWidth();
    }

    @Override
    public void draw(ConfettiScene.DrawContext drawContext) {
        if (!visible) {
            return;
        }
        RotatedSpriteRenderer.UniformLocations uniforms = (RotatedSpriteRenderer.UniformLocations) drawContext;
        float w = getWidth();
        float h = getHeight();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + uniforms.textureSlot.unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
        GLES20.glUniform1i(uniforms.textureLocation, uniforms.textureSlot.unit);
        GLES20.glUniform2f(uniforms.sizeLocation, w, h);
        GLES20.glUniform2f(uniforms.offsetLocation, x - w / 2f, y - h / 2f);
        GLES20.glUniform1f(uniforms.rotationLocation, currentRotation);
        GLES20.glUniform1f(uniforms.alphaLocation, currentAlpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
