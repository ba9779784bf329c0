/*
 * Draws a pseudo-3D catching game in a custom View. A floor layer (gradient background, three lane
 * guides, a textured floor band, edge lines and borders) and a side-wall layer are prerendered
 * into offscreen bitmaps once the view has a size and a banner height, then copied to the screen
 * each frame. On every frame, gifts from the shared GameController are placed by lane and depth,
 * pushed through WarpProjector's perspective mapping and drawn. A PendulumArm sits over the claw's
 * lane and moves toward the single gift flagged for catching, following the throw animator's
 * progress. setState and a successful setBannerHeight must both happen before drawing, and the
 * scratch arrays pointIn and pointOut are shared with WarpProjector, so every warpPoint call
 * overwrites the previous result.
 */
package com.melnovio.theme.personalized.home.lucky.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.GameController;
import com.melnovio.theme.personalized.home.GameData;
import com.melnovio.theme.personalized.home.GiftItem;
import com.melnovio.theme.personalized.home.R;

public class GameScene extends View {

    private static final String TAG = GameScene.class.getSimpleName();

    public Bitmap floorTexture;
    public Bitmap sideSpriteA;
    public Bitmap sideSpriteB;

    public GameController state;
    /**
     * Single-slot holder for the vertical lift applied to a caught gift. onDraw resets it to 0 at
     * the start of each arm update.
     */
    private float[] tiltOut = new float[1];
    /**
     * Scratch input and output for warpPoint, shared by onDraw and WarpProjector. Every warp call
     * or warped draw overwrites pointOut, so its values must be copied out before the next call.
     */
    float[] pointIn = new float[2], pointOut = new float[2];
    private int[] targetPoint = new int[2];
    private Rect srcRect = new Rect();
    /**
     * Reused for layer copies, gift bounds and wall segments. drawWarpedBitmapOffset also
     * overwrites it, after reading the bounds it was given.
     */
    RectF destRect = new RectF();
    /**
     * Stays null until setBannerHeight succeeds. It is indexed by LAYER_FLOOR and LAYER_SIDES.
     */
    private OffscreenLayer[] layers;

    private Paint backgroundPaint;
    private Paint laneGuidePaint;
    private Paint floorPaint;
    private Paint edgePaint;
    private Paint borderPaint;
    private Paint spritePaint;
    private PendulumArm pendulum;
    private WarpProjector warp;
    private final float laneWidth;
    private final float largeBoxSize;
    private final float smallBoxSize;
    private final float bombSize;
    private final float ropeOffset;
    private final float edgeInset;
    private final float edgeOverhang;
    private final float catchOffset;
    /**
     * Stored even when the sizes are not yet valid, so onSizeChanged can redo the setup with it
     * later.
     */
    private float bannerHeight;

    public GameScene(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources r = context.getResources();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setDither(true);

        laneGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laneGuidePaint.setStyle(Paint.Style.FILL);
        laneGuidePaint.setDither(true);

        floorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        floorPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(r.getDimension(R.dimen.lj));
        edgePaint.setColor(0xFF00FFFE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(r.getDimension(R.dimen.lk));
        borderPaint.setColor(0xAA184BCD);

        spritePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        spritePaint.setStyle(Paint.Style.FILL);

        laneWidth = r.getDimension(R.dimen.lf);
        largeBoxSize = r.getDimension(R.dimen.lo);
        smallBoxSize = r.getDimension(R.dimen.lp);
        bombSize = r.getDimension(R.dimen.lg);
        ropeOffset = r.getDimension(R.dimen.l9);
        edgeInset = r.getDimension(R.dimen.lh);
        edgeOverhang = r.getDimension(R.dimen.li);
        catchOffset = r.getDimension(R.dimen.ll);

        // These bitmaps live as long as the view. floorTexture also backs the floor shader built
        // in setBannerHeight.
        floorTexture = BitmapFactory.decodeResource(r, R.drawable.afs);
        sideSpriteA = BitmapFactory.decodeResource(r, R.drawable.agk);
        sideSpriteB = BitmapFactory.decodeResource(r, R.drawable.agl);
    }

    public void setState(GameController state) {
        this.state = state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds buffers, gradients and projector for the new size with the last banner height.
        // It is skipped while the banner height is still 0.
        if (hasValidSize((int) bannerHeight)) {
            setBannerHeight((int) bannerHeight);
        }
    }

    public final boolean hasValidSize(int bannerHeight) {
        // Width, banner height and the remaining body height must all be positive; setBannerHeight
        // applies the same test before building anything.
        return getWidth() > 0 && bannerHeight > 0 && getHeight() - bannerHeight > 0;
    }

    /**
     * Stores the height first, then rebuilds the projector, both offscreen layers, the arm and all
     * shaders, and prerenders both layers. Example: a 1080x1920 view with a 400 banner gives
     * 1080x1520 layers and an arm whose bob starts at y 292 (0.73 × 400).
     */
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;

        int w = getWidth();
        int h = getHeight();
        int resultingHeight = h - bannerHeight;
        if (w <= 0 || bannerHeight <= 0 || resultingHeight <= 0)
            return;

        warp = new WarpProjector(bannerHeight, w, resultingHeight);

        layers = new OffscreenLayer[]{
                new OffscreenLayer(w, resultingHeight, OffscreenLayer.LAYER_FLOOR),
                new OffscreenLayer(w, resultingHeight, OffscreenLayer.LAYER_SIDES)};

        pendulum = new PendulumArm(getContext(), bannerHeight * 0.73f);

        // The diagonal gradient runs from the left edge at the banner line to mid-width at the
        // bottom, clamped beyond those points.
        backgroundPaint.setShader(new LinearGradient(
                0f, bannerHeight, w / 2, h,
                0xFF3E4D87, 0xFF84A6FF,
                Shader.TileMode.CLAMP
        ));

        laneGuidePaint.setShader(new LinearGradient(
                0f, bannerHeight, 0f, h,
                0xFF354179, 0xFFA6BDFF,
                Shader.TileMode.CLAMP
        ));

        // The texture is mirrored horizontally and clamped vertically. Its local matrix is set on
        // each draw in drawWarpedRectTextured.
        floorPaint.setShader(new BitmapShader(
                floorTexture,
                Shader.TileMode.MIRROR,
                Shader.TileMode.CLAMP));

        // A layer whose buffer could not be allocated stays undrawn here; onDraw then paints it
        // directly each frame.
        renderLayer(layers[OffscreenLayer.LAYER_FLOOR]);
        renderLayer(layers[OffscreenLayer.LAYER_SIDES]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing can be drawn until setBannerHeight has created the projector.
        if (warp == null) {
            return;
        }

        super.onDraw(canvas);

        for (OffscreenLayer layer : layers) {
            if (layer.drawn) {
                final GameController.ThrowState throwState = this.state.throwState;
                // The side layer fades with the throw fraction while a throw is running; the floor
                // layer always draws fully opaque.
                if (layer.layerIndex == OffscreenLayer.LAYER_SIDES && throwState != null) {
                    float fraction = throwState.fraction();
                    spritePaint.setAlpha((int) (fraction * 255));
                } else {
                    spritePaint.setAlpha(255);
                }

                float layerScale = 1f;
                if (layer.layerIndex == OffscreenLayer.LAYER_SIDES) {
                    layerScale = this.state.scale;
                }

                // Source and destination are cropped by the same factor, so pixels map 1:1. With
                // scale 0.5 and a 1520-row buffer, only the top 760 rows are drawn, from
                // bannerHeight to bannerHeight + 760.
                srcRect.set(0, 0, layer.buffer.getWidth(),
                        (int) (layerScale * layer.buffer.getHeight()));
                destRect.set(0, bannerHeight, layer.buffer.getWidth(),
                        bannerHeight + layerScale * layer.buffer.getHeight()
                );
                canvas.drawBitmap(layer.buffer, srcRect, destRect, spritePaint);
            } else {
                // Reached only when the buffer was never allocated, because renderLayer then
                // returns at once. drawLayer paints in view coordinates, so the result lands where
                // the buffer copy would have been.
                renderLayer(layer);
                drawLayer(canvas, layer.layerIndex, false);
            }
        }

        // At most one gift per frame may become the catch target.
        CatchTarget target = null;
        for (GiftItem gift : this.state.gifts) {
            // Gifts carrying flag 2 are not drawn at all.
            if (gift.hasFlag(2)) {
                continue;
            }

            // get position
            {
                int[] out = this.targetPoint;
                Paint paint = this.spritePaint;
                GameData data = this.state.data;
                // The lane comes from the variant through lanePosition. Screen x is (laneX + 0.5)
                // / 4 of the width, so variant 0 lands at 0.1075 and variant 3 at 0.8925 of the
                // width.
                float laneX = lanePosition((float) gift.variant);
                float depth = gift.depth;
                out[0] = (int) ((laneX + 0.5f) / 4.0f * getWidth());
                // Depth 0.5 maps to the top and 3.5 to the bottom (before warping); depth 2 lands
                // mid-height. For the alpha below, depth 0 gives 0.5, which truncates to 127, and
                // any depth from 1.2 up gives full opacity.
                out[1] = (int) ((depth - 0.5f) / 3.0f * getHeight());

                // sprites fade in as they come closer
                paint.setAlpha((int) (Math.max(0.0f, Math.min(0.5f + 0.5f * (depth / 3.0f) / 0.4f, 1.0f)) * 255.0f));
            }

            Bitmap bitmap;
            {
                int textureId = -1;
                // The texture depends on type and variant. A variant outside 0–3 leaves textureId
                // at -1 when it is passed to loadBitmap.
                switch (gift.type) {
                    case LARGE_BOX:
                        switch (gift.variant) {
                            case 0:
                                textureId = R.drawable.acw;
                                break;
                            case 1:
                                textureId = R.drawable.acx;
                                break;
                            case 2:
                                textureId = R.drawable.acy;
                                break;
                            case 3:
                                textureId = R.drawable.acz;
                                break;
                        }
                        break;
                    case SMALL_BOX:
                        // Small boxes with flag 4 use a second set of four textures.
                        if (gift.hasFlag(4)) {
                            switch (gift.variant) {
                                case 0:
                                    textureId = R.drawable.amu;
                                    break;
                                case 1:
                                    textureId = R.drawable.amv;
                                    break;
                                case 2:
                                    textureId = R.drawable.amw;
                                    break;
                                case 3:
                                    textureId = R.drawable.amx;
                                    break;
                            }
                        } else {
                            switch (gift.variant) {
                                case 0:
                                    textureId = R.drawable.amq;
                                    break;
                                case 1:
                                    textureId = R.drawable.amr;
                                    break;
                                case 2:
                                    textureId = R.drawable.ams;
                                    break;
                                case 3:
                                    textureId = R.drawable.amt;
                                    break;
                            }
                        }
                        break;
                    case BOMB:
                        textureId = R.drawable.aft;
                        break;
                }

                bitmap = GiftItem.loadBitmap(getResources(), textureId);
            }

            float dSize = 0;
            {
                switch (gift.type) {
                    case LARGE_BOX:
                        dSize = largeBoxSize / 2;
                        break;
                    case SMALL_BOX:
                        dSize = smallBoxSize / 2;
                        break;
                    case BOMB:
                        dSize = bombSize / 2;
                        break;
                }

                // dh is the half-width times the bitmap's aspect ratio. The rect spans 1.3·dh
                // above the anchor and 0.7·dh below it, so the height is 2·dh and the aspect is
                // kept. Example: dSize 50 with a 200x300 bitmap gives dh 75, so y - 97.5 to y +
                // 52.5.
                float dh = (float) bitmap.getHeight() / bitmap.getWidth() * dSize;
                destRect.set(targetPoint[0] - dSize, targetPoint[1] - 1.3f*dh, targetPoint[0] + dSize, targetPoint[1]+0.70000005f*dh);
            }

            // The gift with flag 1 is not drawn here; it is drawn last, after the arm, so it
            // appears on top.
            if (gift.hasFlag(1)) {
                if (target != null) {
                    throw new TargetConflictException("Multiple targets in catching animation: " +
                            gift.variant + ", " + gift.depth
                    );
                }
                // Copied because destRect is reused by the later warped draws.
                target = new CatchTarget(gift, bitmap, new RectF(destRect));
            } else {
                warp.drawWarpedBitmap(canvas, bitmap, destRect, spritePaint);
            }
        }

        final GameData data = state.data;

        // Ground and hand rows sit at 70% and 53.3% of the view height, before warping.
        int groundMin = Math.round(0.7f * getHeight());
        int handMin = Math.round(0.5333333f * getHeight());

        float pendulumX;
        {
            // The claw x uses the same lane mapping as the gifts. It is warped at the ground row
            // to get the arm's x, then at the hand row; that second result stays in pointOut as
            // the resting height.
            float theta = (lanePosition(state.clawX) + 0.5f) / 4.0f;
            pendulumX = theta * getWidth();
            pointIn[0] = pendulumX;
            pointIn[1] = groundMin;
            warp.warpPoint(pointIn, pointOut);
            pendulumX = pointOut[0];
            pointIn[1] = handMin;
            warp.warpPoint(pointIn, pointOut);
        }

        // pendulum aliases pointOut, so the writes below set the arm position read later as armX
        // and armY. The target branch's warp calls overwrite pointOut before those writes.
        final float pendulumMin = pointOut[1] + ropeOffset;
        final float[] pendulum = pointOut;
        final GameController.ThrowState throwState = state.throwState;
        final float[] pendulumRot = tiltOut;
        float extendArm = 0.0f;
        pendulumRot[0] = 0.0f;
        if (throwState == null) {
            pendulum[0] = pendulumX;
            pendulum[1] = pendulumMin;
        } else {
            float targetX;
            float targetY;
            if (target != null) {
                pointIn[0] = target.bounds.centerX();
                pointIn[1] = target.bounds.centerY();

                warp.warpPoint(pointIn, pointOut);
                targetX = pointOut[0];

                pointIn[1] = target.bounds.top;
                warp.warpPoint(pointIn, pointOut);
                targetY = pointOut[1];
            } else {
                // Without a target, the arm dips by catchOffset at its own x.
                targetX = pendulumX;
                targetY = pendulumMin + catchOffset;
            }
            // Progress is split into phases: bit 1 below 0.23, bit 2 from 0.1 to 0.33, bit 4 from
            // 0.33 on. Only bit 4 decides the branch below.
            float animProgress = (Float) throwState.animator.getAnimatedValue();
            int statecode = 0;
            if (animProgress < 0.23f) {
                statecode |= 1;
            }
            if (animProgress >= 0.1f && animProgress < 0.33f) {
                statecode |= 2;
            }
            if (animProgress >= 0.33f) {
                statecode |= 4;
            }

            final boolean grabbed = (statecode & 4) != 0;

            // Up to 0.23 the arm moves linearly from rest to the target, then holds there until
            // 0.33. Example: progress 0.115 gives t 0.5, halfway.
            if (!grabbed) {
                float t = ((Float) throwState.animator.getAnimatedValue()) / 0.23f;
                t = Math.max(0.0f, Math.min(t, 1.0f));

                pendulum[0] = targetX * t + pendulumX * (1 - t);
                pendulum[1] = pendulumMin * (1 - t) + targetY * t;
            } else {
                // From 0.33 the arm rises back to pendulumMin over the remaining 0.67. Progress
                // 0.665 gives t of about 0.5.
                float t = (((Float) throwState.animator.getAnimatedValue()) - 0.33f) / 0.66999996f;
                t = Math.max(0.0f, Math.min(t, 1.0f));

                pendulum[0] = targetX;
                pendulum[1] = targetY * (1 - t) + t * pendulumMin;

                // pointOut is pendulum, so this is how far the arm has risen above the target: 0
                // when the lift starts, targetY - pendulumMin at the end.
                pendulumRot[0] = targetY - pointOut[1];
            }

            {
                // The hands close as extend ramps from 0 to 1 between progress 0.1 and 0.33. It is
                // scaled by a per-type endpoint: 0.23 for a large box, 0.30 small, 0.48 bomb, 0.36
                // with no target.
                float extend = (((Float) throwState.animator.getAnimatedValue()) - 0.1f) / 0.23000002f;
                extend = Math.max(0.0f, Math.min(extend, 1.0f)) ;

                float endpoint;
                if (target == null) {
                    endpoint = 0.36f;
                } else switch (target.target.type) {
                    case LARGE_BOX:
                        endpoint = 0.23f;break;
                    case SMALL_BOX:
                        endpoint = 0.30f;break;
                    case BOMB:
                        endpoint = 0.48f;break;
                    default:
                        endpoint = 0.00f;
                }

                extendArm = extend * endpoint;
            }
        }

        final PendulumArm arm = this.pendulum;
        float armX = pointOut[0];
        float armY = pointOut[1];
        int bobWidth = arm.bobDrawable.getIntrinsicWidth();
        // The bob drawable is stretched from the fixed top at arm.progress down to the arm's y,
        // centred on its x.
        arm.bobDrawable.setBounds(
                (int) armX - bobWidth / 2,
                (int) arm.progress,
                (int) armX + bobWidth / 2,
                (int) armY
        );
        arm.bobDrawable.draw(canvas);

        // Hands are drawn after the bob's bounds are set, because drawHand places its pivots from
        // those bounds.
        arm.drawHand(canvas, 0, extendArm);
        arm.drawHand(canvas, 1, extendArm);

        float tilt = pendulumRot[0];
        if (target != null) {
            spritePaint.setAlpha(255);
            // Negating the tilt moves the caught gift up with the arm. The offset is added after
            // warping, in screen pixels, full opacity.
            warp.drawWarpedBitmapOffset(
                    canvas, target.bitmap, target.bounds, -tilt, spritePaint);
        }
    }

    /**
     * The buffer starts at the bottom of the banner, so the canvas is shifted up while drawLayer
     * works in view coordinates.
     */
    private void renderLayer(OffscreenLayer layer) {
        if (!layer.ready) {
            return;
        }

        Canvas canvas = new Canvas(layer.buffer);
        canvas.translate(0, -bannerHeight);

        drawLayer(canvas, layer.layerIndex, true);

        layer.drawn = true;
    }

    /**
     * forceDraw is true when prerendering: full opacity and all 13 wall segments. When false, the
     * drawing follows the throw fade and state.scale.
     */
    private void drawLayer(Canvas canvas, int layerIndex, boolean forceDraw) {
        switch (layerIndex) {
            case OffscreenLayer.LAYER_SIDES:
                final GameData data = state.data;
                final int width = getWidth();
                final int height = getHeight();

                // A wall is four times the gap between the two edge distances wide, with height
                // taken from sideSpriteA's aspect ratio.
                final float wallStride = edgeOverhang - edgeInset;
                float wallWidth = wallStride * 4;
                float wallHeight = wallWidth * ((float) sideSpriteA.getHeight() / sideSpriteA.getWidth());

                final GameController.ThrowState throwState = this.state.throwState;
                if (forceDraw || throwState == null) {
                    spritePaint.setAlpha(255);
                } else {
                    float fraction = throwState.fraction();
                    spritePaint.setAlpha((int) (fraction * 255));
                }

                // 13 × scale is truncated, so scale 0.5 gives 6 segments. Counting from 1 puts the
                // first at 1/13 of the height and a full set ends at the bottom.
                int segments = (int) (13.0f * (forceDraw ? 1.0f : this.state.scale));
                for (int i = 1; i <= segments; i++) {
                    // Walls are centred halfway between the two edge distances, outside the view
                    // on each side. The warp pulls them inward because x scales toward the centre.
                    final float leftX = -(edgeInset + edgeOverhang) / 2;
                    final float z = (float) i / 13.0f;
                    destRect.set(
                            leftX - wallWidth / 2,
                            height * z - wallHeight / 2,
                            leftX + wallWidth / 2,
                            height * z + wallHeight / 2
                    );
                    warp.drawWarpedBitmap(canvas, sideSpriteA, destRect, spritePaint);

                    final float rightX = width + (edgeInset + edgeOverhang) / 2;
                    destRect.set(rightX - wallWidth / 2, z * height - wallHeight / 2, rightX + wallWidth / 2, z * height + wallHeight / 2);
                    warp.drawWarpedBitmap(canvas, sideSpriteB, destRect, spritePaint);
                }

                break;

            case OffscreenLayer.LAYER_FLOOR:
                final GameData data1 = state.data;
                final int width1 = getWidth();
                final int height1 = getHeight();

                destRect.set(0f, 0f, width1, height1);
                // The full-view rect is warped into a trapezoid that narrows toward the top.
                warp.drawWarpedRect(canvas, destRect, backgroundPaint);

                // A quarter of the width; the three guides sit at 1/4, 2/4 and 3/4.
                float laneWidthAccum = ((float)width1) / 4.0f;
                for (int i = 1; i < 4; i++) {
                    float x = i * laneWidthAccum;
                    destRect.set(x - laneWidth / 2, 0.0f, x + laneWidth / 2, height1);
                    warp.drawWarpedRect(canvas, destRect, laneGuidePaint);
                }

                // The textured floor band covers 56.1% to 83.9% of the height.
                destRect.set(0, height1 * 0.5611111f,
                        width1, height1 * 0.8388889f);
                warp.drawWarpedRectTextured(canvas, destRect, floorPaint, floorTexture);

                // Each edge line has a fixed x from y 0 to the view height. Since its ends are
                // warped at different depths, the lines converge upward.
                warp.drawWarpedLine(canvas, -edgeOverhang, -edgeOverhang, height1, edgePaint);
                warp.drawWarpedLine(canvas, -edgeInset, -edgeInset, height1, edgePaint);
                warp.drawWarpedLine(canvas, width1 + edgeInset, width1 + edgeInset, height1, edgePaint);
                warp.drawWarpedLine(canvas, width1 + edgeOverhang, width1 + edgeOverhang, height1, edgePaint);

                // The stroked border rects sit just outside each side of the view, edgeOverhang +
                // edgeInset wide.
                destRect.set(-edgeOverhang - edgeInset, 0f, 0f, height1);
                warp.drawWarpedRect(canvas, destRect, borderPaint);
                destRect.set(width1, 0f, width1 + edgeOverhang + edgeInset, height1);
                warp.drawWarpedRect(canvas, destRect, borderPaint);

                break;
        }
    }

    /**
     * Lane positions grow by 3.14/3 per lane minus 0.07, so lanes 0–3 give -0.07, 0.977, 2.023 and
     * 3.07.
     */
    private float lanePosition(float lane) {
        GameData data = state.data;
        return 3.14f * lane / 3.0f - 0.07f;
    }

    /**
     * Holds the gift being caught, its bitmap and its unwarped bounds, for drawing after the arm.
     */
    static final class CatchTarget {
        GiftItem target;
        Bitmap bitmap;
        RectF bounds;
        CatchTarget(GiftItem target, Bitmap bitmap, RectF bounds) {
            this.target = target;
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }

    static final class OffscreenLayer {

        static final int LAYER_FLOOR = 0;

        static final int LAYER_SIDES = 1;

        Bitmap buffer;

        /**
         * Set to false when allocation runs out of memory; buffer is then null and renderLayer
         * skips the layer.
         */
        boolean ready = true;
        /**
         * Set to true by renderLayer once the buffer holds the prerendered layer.
         */
        boolean drawn = false;
        int layerIndex;

        OffscreenLayer(int width, int height, int layerIndex) {
            try {
                buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError err) {
                ready = false;
            }

            this.layerIndex = layerIndex;
        }
    }


    final class WarpProjector {

        private Path warpPath = new Path();
        private Matrix warpMatrix = new Matrix();
        private int bannerHeight;
        private int viewWidth;
        private int bodyHeight;

        WarpProjector(int bannerHeight, int width, int bodyHeight) {
            this.bannerHeight = bannerHeight;
            this.viewWidth = width;
            this.bodyHeight = bodyHeight;
        }

        final void drawWarpedRect(Canvas canvas, RectF rectF, Paint paint) {
            drawWarpedRectTextured(canvas, rectF, paint, null);
        }

        /**
         * The corners are warped in the order top-left, bottom-left, bottom-right, top-right. For
         * a textured fill, the shader is positioned at the warped bottom-left x and top y and
         * scaled to the bottom edge width and warped height. The bottom edge is the widest,
         * because scale grows with y.
         */
        final void drawWarpedRectTextured(Canvas canvas, RectF rectF, Paint paint, Bitmap texture) {
            warpPath.reset();
            pointIn[0] = rectF.left;
            pointIn[1] = rectF.top;
            warpPoint(pointIn, pointOut);
            warpPath.moveTo(pointOut[0], pointOut[1]);
            float tt = pointOut[1];

            pointIn[0] = rectF.left;
            pointIn[1] = rectF.bottom;
            warpPoint(pointIn, pointOut);
            warpPath.lineTo(pointOut[0], pointOut[1]);
            float bl = pointOut[0], bb = pointOut[1];

            pointIn[0] = rectF.right;
            pointIn[1] = rectF.bottom;
            warpPoint(pointIn, pointOut);
            warpPath.lineTo(pointOut[0], pointOut[1]);
            float br = pointOut[0];

            pointIn[0] = rectF.right;
            pointIn[1] = rectF.top;
            warpPoint(pointIn, pointOut);
            warpPath.lineTo(pointOut[0], pointOut[1]);

            warpPath.close();

            if (texture != null &&
                    paint.getShader() instanceof BitmapShader) {
                BitmapShader shader = (BitmapShader) paint.getShader();
                warpMatrix.setTranslate(bl, tt);
                float sx = (br - bl) / texture.getWidth();
                float sy = (bb - tt) / texture.getHeight();
                warpMatrix.preScale(sx, sy);
                shader.setLocalMatrix(warpMatrix);
            }

            canvas.drawPath(warpPath, paint);
        }

        /**
         * The start is warped at y 0 and the end at y, so the line's x shifts toward the centre by
         * a different amount at each end.
         */
        final void drawWarpedLine(Canvas canvas, float startX, float endX, float y, Paint paint) {
            float yShift = 0;
            pointIn[0] = startX;
            pointIn[1] = yShift;
            warpPoint(pointIn, pointOut);
            float x0 = pointOut[0];
            float y0 = pointOut[1];

            pointIn[0] = endX;
            pointIn[1] = y;
            warpPoint(pointIn, pointOut);
            float x1 = pointOut[0];
            float y1 = pointOut[1];

            canvas.drawLine(x0, y0, x1, y1, paint);
        }

        final void drawWarpedBitmap(Canvas canvas, Bitmap bitmap, RectF bounds, Paint paint) {
            drawWarpedBitmapOffset(canvas, bitmap, bounds, 0.0f, paint);
        }

        /**
         * Only the centre is warped. The bitmap keeps its shape and is scaled uniformly by that
         * depth's scale, and tilt shifts it vertically after warping. Bounds are read before
         * destRect is overwritten, so destRect may be passed in.
         */
        final void drawWarpedBitmapOffset(Canvas canvas, Bitmap bitmap, RectF bounds, float tilt, Paint paint) {
            pointIn[0] = (bounds.left + bounds.right) / 2f;
            pointIn[1] = (bounds.top + bounds.bottom) / 2f;
            float halfWidth = pointIn[0] - bounds.left;
            float halfHeight = pointIn[1] - bounds.top;

            float scale = warpPoint(pointIn, pointOut);

            float x = pointOut[0];
            float y = pointOut[1] + tilt;

            destRect.set(x-halfWidth*scale,y-halfHeight*scale,x+halfWidth*scale,y+halfHeight*scale);
            canvas.drawBitmap(bitmap, null, destRect, paint);
        }

        // Maps a point into the perspective view and returns the scale at its depth.
        final float warpPoint(float[] point, float[] out) {
            float x = point[0];
            // relY runs from 0 to 1 over the whole view height and is bent by a quadratic whose
            // coefficients sum to 1. Example: relY 0.5 gives y ≈ 0.390 and scale ≈ 0.687; relY 1
            // gives scale 1.095.
            float relY = point[1] / (bannerHeight + bodyHeight);
            float y = relY * 0.5601578f + 0.43984222f * relY * relY;

            float scale = 0.426f + 0.669f * y;


            float center = viewWidth / 2f;
            // x is scaled about the horizontal centre, so points at the top are pulled in most.
            out[0] = (x - center) * scale + center;
            out[1] = y * bodyHeight + bannerHeight;

            return scale;
        }

    }

    /**
     * Draws the arm as a stretched bob plus two hands rotated about pivots near the bob's bottom.
     * The hand for side 0 is a mirrored copy.
     */
    static final class PendulumArm {

        Drawable bobDrawable;

        /**
         * The fixed top y of the bob; onDraw sets it to 0.73 of the banner height.
         */
        final float progress;

        private final float bobInset;
        private final float pivotFloatA;
        private final float pivotFloatB;
        private final float pivotDrop;
        private Drawable hand;
        private Drawable mirror;

        PendulumArm(Context context, float progress) {
            Resources r = context.getResources();
            bobInset = r.getDimension(R.dimen.l_);
            pivotFloatA = r.getDimension(R.dimen.lb);
            pivotFloatB = r.getDimension(R.dimen.lc);
            pivotDrop = r.getDimension(R.dimen.la);

            bobDrawable = ContextCompat.getDrawable(context, R.drawable.aec);

            {
                Bitmap bitmap = BitmapFactory.decodeResource(r, R.drawable.aed);
                hand = new BitmapDrawable(r, bitmap);

                Matrix calc = new Matrix();
                calc.setScale(-1, 1);
                // Scaling x by -1 gives the mirrored hand used for side 0.
                Bitmap reflected = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), calc, false);
                mirror = new BitmapDrawable(r, reflected);
            }

            this.progress = progress;
        }

        final void drawHand(Canvas canvas, int side, float hold) {
            // Side 0 rotates positive and side 1 negative by 0.281 - hold radians. At hold 0 that
            // is about 16.1°; at hold 0.48 the sign flips.
            float handRotation = (0.281f - hold) * (side == 0 ? 1.0f : -1.0f);

            Rect bounds = bobDrawable.getBounds();

            // The pivots come from the bob's current bounds, so the bob must be placed before each
            // call.
            float pivotX = bounds.left + (side == 0 ? pivotFloatA : pivotFloatB);
            float pivotY = bounds.bottom - pivotDrop;

            canvas.save();
            canvas.rotate((float) Math.toDegrees(handRotation), pivotX, pivotY);

            (side == 0 ? mirror : hand).setBounds(
                    (int) (pivotX - hand.getIntrinsicWidth() / 2.0f),
                    (int) (pivotY - bobInset),
                    (int) (pivotX + hand.getIntrinsicWidth() / 2.0f),
                    (int) ((pivotY + (hand.getIntrinsicHeight() - bobInset)))
            );
            (side == 0 ? mirror : hand).draw(canvas);
            // Both hands use hand's intrinsic size and are centred on the pivot, with the top
            // bobInset above it. restore undoes the rotation before the next draw.
            canvas.restore();
        }
    }

    /**
     * Thrown from onDraw when more than one gift in a frame carries flag 1.
     */
    static final class TargetConflictException extends RuntimeException {
        TargetConflictException(String message) {
            super(message);
        }
    }
}
