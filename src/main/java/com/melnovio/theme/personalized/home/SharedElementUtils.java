/*
 * Bitmap helpers for shared-element snapshots: drawableToBitmap renders a drawable into a bitmap
 * scaled by MAX_PIXELS, and createSnapshotView rebuilds an ImageView from either a saved snapshot
 * bundle or a bare bitmap.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

public abstract class SharedElementUtils {
    /**
     * Pixel budget used to pick the drawing scale in drawableToBitmap.
     */
    static int MAX_PIXELS = 1048576;
    Matrix matrix;

    static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        // Drawables without an intrinsic size, such as plain colors, yield null.
        if (width <= 0 || height <= 0)
            return bitmap;
        // The area ratio is applied to each side: a 2048 by 1024 drawable gives 0.5 and so a 1024
        // by 512 bitmap, while anything within the budget keeps a scale of 1.
        float scale = Math.min(1.0F, (float) MAX_PIXELS / (width * height));
        if ((drawable instanceof BitmapDrawable) && scale == 1.0F) {
            // An unscaled bitmap drawable hands back the bitmap it holds instead of a new drawing.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int bitmapWidth = (int) (scale * width);
            int bitmapHeight = (int) (scale * height);
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds are saved and restored so that drawing at the bitmap's size leaves the
            // drawable's layout elsewhere unchanged.
            Rect rect = drawable.getBounds();
            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            drawable.draw(canvas);
            drawable.setBounds(left, top, right, bottom);
        }
        return bitmap;
    }

    public static View createSnapshotView(Context context, Parcelable parcelable) {
        // Null is returned for any other parcelable, or for a bundle without a bitmap.
        View bitmapView = null;
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            Bitmap bitmap = (Bitmap) bundle.getParcelable("sharedElement:snapshot:bitmap");
            if (bitmap != null) {
                bitmapView = new ImageView(context);
                ((ImageView) bitmapView).setImageBitmap(bitmap);
                ((ImageView) bitmapView).setScaleType(ImageView.ScaleType.valueOf(bundle.getString("sharedElement:snapshot:imageScaleType")));
                if (((ImageView) bitmapView).getScaleType() == ImageView.ScaleType.MATRIX) {
                    float[] matrix = bundle.getFloatArray("sharedElement:snapshot:imageMatrix");
                    Matrix m = new Matrix();
                    m.setValues(matrix);
                    ((ImageView) bitmapView).setImageMatrix(m);
                }
            }
        } else if (parcelable instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) parcelable;
            bitmapView = new ImageView(context);
            ((ImageView) bitmapView).setImageBitmap(bitmap);
        }
        return bitmapView;
    }

    public static void runCallback(Callback callback) {
        callback.onReady();
    }

    public interface Callback {
        void onReady();
    }
}
