/*
 * A full-screen loading page inflated from a layout, with an icon, a title, a loading text and a
 * progress bar that are looked up by id on each request. The constructor hides all four with alpha
 * 0 and moves the icon up 500 px, so that GameActivity's animations can fade and slide them in.
 * setIconImage replaces the icon with a rounded-corner copy of a bitmap.
 */
package net.vallara.internal.h5game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ResourceIds5;

public class GameLoadingView extends ConstraintLayout {
    public GameLoadingView(Context context) {
        // The shorter constructors delegate to the three-argument one, so every path inflates the
        // layout and hides the views.
        this(context, null, 0);
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(ResourceIds5.LayoutRes.game_loading_full_screen_view, this);

        ImageView iconView = getIconView();
        iconView.setAlpha(0f);
        iconView.setTranslationY(-500f);
        TextView titleView = getTitleView();
        titleView.setAlpha(0f);
        titleView.setText(ResourceIds5.StringRes.game_activity_loading_description);
        TextView loadingText = getLoadingText();
        loadingText.setAlpha(0f);
        loadingText.setText(ResourceIds5.StringRes.game_activity_loading);
        ProgressBar progressBar = getProgressBar();
        progressBar.setAlpha(0f);
    }

    /**
     * Draws the bitmap through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
     * size, using a rounded rectangle with a 10 px corner radius; the passed bitmap is only read.
     * For example, a 96x96 icon gives a 96x96 result with transparent corners.
     */
    public void setIconImage(Bitmap image) {
        int newWidth = image.getWidth();
        int newHeight = image.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(newWidth * 1.0f / image.getWidth(), newHeight * 1.0f / image.getHeight());

        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        image = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        RectF rectF = new RectF(0, 0, newWidth, newHeight);
        int r = 10;
        canvas.drawRoundRect(rectF, r, r, paint);
        getIconView().setImageBitmap(image);
    }

    /**
     * These package-private getters are what GameActivity uses to animate the views and to drive
     * the progress bar.
     */
    final ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(ResourceIds5.IdRes.game_loading_page_loading_pb);
    }

    final ImageView getIconView() {
        return (ImageView) findViewById(ResourceIds5.IdRes.game_loading_page_icon);
    }

    final TextView getLoadingText() {
        return (TextView) findViewById(ResourceIds5.IdRes.game_loading_page_loading_text);
    }

    final TextView getTitleView() {
        return (TextView) findViewById(ResourceIds5.IdRes.game_loading_page_title);
    }
}
