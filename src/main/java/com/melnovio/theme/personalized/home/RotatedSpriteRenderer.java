/*
 * Draws textured confetti sprites with OpenGL ES 2.0, rotating each quad about its center in the
 * vertex shader and undoing that rotation in the fragment shader to sample the texture. Textures
 * come from the media provider's children for the source and are uploaded on each load, after any
 * earlier GL textures are deleted. Draw relies on the locations that bindLocations stores. On the
 * first frame each persistent emitter is simulated ahead so the screen starts populated; then
 * persistent, active and pending emitters are drawn, and finished ones with no particles are
 * removed from the last two.
 */
package com.melnovio.theme.personalized.home;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class RotatedSpriteRenderer extends ConfettiScene {

    public RotatedSpriteRenderer(ByteBuffer ins, ConfettiRenderer.TextureData tex, MediaProvider mp, String source) {
        super(ins, tex, mp, source);
    }

    @Override
    final void fillShaderSources(String[] s) {
        // Maps position from -1..1 into the sprite rectangle at offset and size in pixels,
        // converts to clip space by resolution, then rotates about the center; offset (100,200),
        // size (50,50), resolution (400,800) and vertex (1,1) give pixel (150,250) and clip
        // (-0.25,-0.375).
        s[0] = "#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\nattribute vec2 position;uniform vec2 resolution;uniform vec2 size;uniform vec2 offset;uniform float rotation;vec2 rotate(vec2 original, vec2 pivot, float direction) {float radian = direction * radians(rotation);float cosVal = cos(radian);float sinVal = sin(radian);mat2 rotationM = mat2(    cosVal, -sinVal,    sinVal, cosVal);return pivot + rotationM * (original - pivot);}void main() {vec2 transformed = vec2(-1.0, -1.0) + 2.0 * (offset + size * (position - vec2(-1.0, -1.0)) / 2.0) / resolution;vec2 pivot = vec2(-1.0, -1.0) + 2.0 * (offset + 0.5 * size) / resolution;vec2 rotated = rotate(transformed, pivot, 1.0);gl_Position = vec4(rotated, 0.0, 1.0);}";
        // Rotates each window pixel back about the center, turns it into 0..1 coordinates within
        // the sprite, flips Y for the texture and scales the texel alpha by alpha.
        s[1] = "#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\nuniform vec2 size;uniform vec2 offset;uniform float rotation;uniform float alpha;uniform sampler2D texture;vec2 rotate(vec2 original, vec2 pivot, float direction) {float radian = direction * radians(rotation);float cosVal = cos(radian);float sinVal = sin(radian);mat2 rotationM = mat2(    cosVal, -sinVal,    sinVal, cosVal);return pivot + rotationM * (original - pivot);}void main(void) {vec2 pivot = offset + 0.5 * size;vec2 rotated = rotate(gl_FragCoord.xy, pivot, -1.0);vec2 texCoords = (rotated - offset) / size.xy;vec4 texturePixel = texture2D(texture, vec2(texCoords.x, 1.0 - texCoords.y)).rgba;gl_FragColor = vec4(texturePixel.rgb, texturePixel.a * alpha);}";
    }

    @Override
    public final void loadTextures() {
        // Deletes the GL textures of an earlier load before the list is rebuilt.
        if (!textures.isEmpty()) {
            int[] glTextureIds = new int[textures.size()];
            int count = 0;

            for (ConfettiScene.CachedBitmap texture : textures) {
                glTextureIds[count] = texture.textureId;
                count++;
            }
            
            if (count > 0) {
                GLES20.glDeleteTextures(count, glTextureIds, 0);
            }
            
            this.textures.clear();
        }
        
        List<ConfettiScene.CachedBitmap> texturesList = this.textures;
        
        texturesList.clear();
        
        // The set drops duplicate children so each image is uploaded only once.
        for (ConfettiScene.CachedBitmap child : new LinkedHashSet<>(mediaProvider.getChildren(source))) {
            texturesList.add(ConfettiScene.toCachedBitmap(child));
        }
        
        // Each bitmap gets its own texture name with linear filtering, and its pixel data is
        // released once uploaded.
        for (int i = 0; i < textures.size(); i++) {
            ConfettiScene.CachedBitmap texture = textures.get(i);
            int[] textureId = new int[1];
            GLES20.glGenTextures(1, textureId, 0);
            texture.textureId = textureId[0];
            ConfettiRenderer.uploadTexture(textureId[0], texture.pixels, new TextureSettings(GLES20.GL_LINEAR, GLES20.GL_LINEAR));
            texture.pixels = null;
        }
    }

    /**
     * Locations stored by bindLocations and read by draw.
     */
    private int positionLocation;
    private int resolutionLocation;
    private UniformLocations uniforms;

    @Override
    public final void draw(long timeNanos, int currentFps) {
        // Skips drawing while both resolution components are zero, since the shaders divide by
        // resolution.
        if (resolution[0] != 0.0f || resolution[1] != 0.0f) {
            GLES20.glUseProgram(program);
            // Vertices are two signed bytes each, read unnormalized, so byte values such as -1 and
            // 1 reach the shader as they are.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_BYTE, false, 0, vertexBuffer);
            
            // A location of -1 means the program has no active uniform by that name, so the upload
            // is skipped.
            if (resolutionLocation >= 0) {
                GLES20.glUniform2fv(resolutionLocation, 1, resolution, 0);
            }
            
            // Switches to source-alpha blending only for a non-ONE source factor; the matching
            // call after drawing restores ONE, ONE_MINUS_SRC_ALPHA.
            if (blendSrc != GLES20.GL_ONE) {
                GLES20.glBlendFunc(blendSrc, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
            
            // First frame: simulate the emitters ahead so particles are already spread out
            if (needsInit) {
                // 200 * 20 ms = 4 s of lead in nanoseconds; stepping by 25 ms gives 160 warm-up
                // steps per emitter at a rate of 40.
                totalDuration = 200 * 20000000L;
                needsInit = false;
                
                int i = 0;
                while (i < emitters.size()) {
                    ConfettiSystem confettiSystem = emitters.get(i).system;
                    long timeAhead = 0L;
                    
                    while (timeAhead < totalDuration) {
                        // The system works in milliseconds since its own start time.
                        long currentTimeMs = ((timeNanos + timeAhead) - confettiSystem.startTime) / 1000000L;
                        confettiSystem.spawnByFps(currentTimeMs, 40);
                        confettiSystem.updateParticles(currentTimeMs);
                        timeAhead += 25000000L;
                    }
                    i++;
                }
            }
            
            // Persistent emitters are drawn at timeNanos plus the lead, so they continue from
            // where the warm-up ended.
            for (int i = 0; i < emitters.size(); i++) {
                ConfettiSystem confettiSystem = emitters.get(i).system;
                confettiSystem.draw(uniforms, timeNanos + totalDuration, currentFps);
            }
            
            // Both lists are walked under the activeEmitters lock, and entries are removed through
            // the iterators so the lists can shrink mid-loop.
            synchronized (activeEmitters) {
                Iterator<ConfettiEmitter> iterator = activeEmitters.iterator();
                
                while (iterator.hasNext()) {
                    ConfettiSystem confettiSystem = iterator.next().system;
                    List<MotionState> list = confettiSystem.draw(uniforms, timeNanos, currentFps);
                    
                    // An emitter is dropped only once isFinished is true and its draw returned no
                    // particles.
                    if (confettiSystem.isFinished() && list.isEmpty()) {
                        iterator.remove();
                    }
                }
                
                Iterator<ConfettiEmitter> iterator2 = pendingEmitters.iterator();
                
                while (iterator2.hasNext()) {
                    ConfettiSystem confettiSystem2 = iterator2.next().system;
                    List<MotionState> list2 = confettiSystem2.draw(uniforms, timeNanos, currentFps);
                    
                    if (confettiSystem2.isFinished() && list2.isEmpty()) {
                        iterator2.remove();
                    }
                }
            }
            
            // Puts back the default blend function set up for the other draws.
            if (blendSrc != GLES20.GL_ONE) {
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
    }

    @Override
    public final void bindLocations() {
        // Needs the linked program; a name the program does not use comes back as -1.
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        resolutionLocation = GLES20.glGetUniformLocation(program, "resolution");
        
        int sizeLoc = GLES20.glGetUniformLocation(program, "size");
        int offLoc = GLES20.glGetUniformLocation(program, "offset");
        int rotLoc = GLES20.glGetUniformLocation(program, "rotation");
        int alphaLoc = GLES20.glGetUniformLocation(program, "alpha");
        int texLoc = GLES20.glGetUniformLocation(program, "texture");
        
        // Bundles the uniform locations with the scene's textureSlot into the one DrawContext that
        // each system's draw receives.
        uniforms = new UniformLocations(sizeLoc, offLoc, rotLoc, alphaLoc, texLoc, textureSlot);
    }

    public static final class UniformLocations extends DrawContext {
        public ConfettiRenderer.TextureData textureSlot;

        UniformLocations(int sizeLoc, int offLoc, int rotLoc, int alphaLoc, int texLoc, ConfettiRenderer.TextureData texSlot) {
            this.sizeLocation = sizeLoc;
            this.offsetLocation = offLoc;
            this.rotationLocation = rotLoc;
            this.alphaLocation = alphaLoc;
            this.textureLocation = texLoc;
            this.textureSlot = texSlot;
        }

        public int sizeLocation;
        public int offsetLocation;
        public int rotationLocation;
        public int alphaLocation;
        public int textureLocation;
    }
}
