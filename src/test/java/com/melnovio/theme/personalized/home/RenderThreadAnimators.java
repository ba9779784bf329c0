package com.melnovio.theme.personalized.home;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.shadows.ShadowRenderNodeAnimatorR;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's render thread, for the animators it runs (circular reveals): with native graphics
 * Robolectric has no render thread, so a started RenderNodeAnimator never finished and the
 * AnimatorSet holding it never ended. As the render thread does, the animator's end is handed back
 * to the main thread after its duration (at once for end()). Legacy graphics keep Robolectric's shadow.
 */
@Implements(value = RenderNodeAnimator.class, isInAndroidSdk = false, minSdk = 30, callNativeMethodsByDefault = true,
        shadowPicker = RenderThreadAnimators.Picker.class)
public class RenderThreadAnimators extends ShadowNativeRenderNodeAnimator {
    private static final int STATE_FINISHED = 3;

    @RealObject
    private RenderNodeAnimator realObject;

    @Implementation
    protected void doStart() {
        reflector(AnimatorReflector.class, realObject).doStart();
        finishAfter(realObject.getDuration());
    }

    @Implementation
    protected void end() {
        reflector(AnimatorReflector.class, realObject).end();
        finishAfter(0);
    }

    private void finishAfter(long millis) {
        AnimatorReflector animator = reflector(AnimatorReflector.class, realObject);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (animator.getState() != STATE_FINISHED) {
                animator.onFinished();
            }
        }, millis);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowRenderNodeAnimatorR.class, RenderThreadAnimators.class);
        }
    }

    @ForType(RenderNodeAnimator.class)
    interface AnimatorReflector {
        @Direct
        void doStart();

        @Direct
        void end();

        @Accessor("mState")
        int getState();

        void onFinished();
    }
}
