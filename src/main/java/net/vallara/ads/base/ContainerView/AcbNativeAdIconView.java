package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the ad service's native-ad icon image view. No ad service runs, so no ad image is
 * ever bound: the view stays empty.
 */
public class AcbNativeAdIconView extends FrameLayout {
    public AcbNativeAdIconView(Context context) {
        super(context);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ad image at the url; ad images are not fetched here. */
    public void S(Context context, String url) {
    }

    public void setTargetSizePX(int width, int height) {
    }

    /** The icon shown while the ad image loads; no ad loads. */
    public void setDefaultIcon(Drawable icon) {
    }

    public void setBitmapConfig(Bitmap.Config config) {
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
    }
}
