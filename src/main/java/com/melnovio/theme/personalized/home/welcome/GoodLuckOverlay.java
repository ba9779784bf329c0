/*
 * Shows a one-shot video under a horoscope greeting built from the sign stored in preferences.
 * onFinishInflate looks up the overlay's views, loads and configures the video, and fills in the
 * icon and message. The fields are public or package-visible so listeners such as HideFadeListener
 * and HideOverlayListener can change them, and the video is released when the view is detached.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HoroscopeInfo;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

public class GoodLuckOverlay extends FrameLayout {
    private static final String TAG = GoodLuckOverlay.class.getSimpleName();

    public TextureVideoView videoView;
    public AnimationControl dismissListener;

    public View overlayView;
    public View fadeView;
    public View glowView;
    ImageView horoscopeIcon;
    TextView messageText;
    View titleView;
    View dismissView;
    View startView;

    public View contentView;

    public View shadowView;
    private View skipView;

    public GoodLuckOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnDismissListener(AnimationControl listener) {
        this.dismissListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        overlayView = findViewById(R.id.aoj);
        fadeView = findViewById(R.id.aop);
        glowView = findViewById(R.id.aow);
        horoscopeIcon = findViewById(R.id.aok);
        messageText = findViewById(R.id.aol);
        titleView = findViewById(R.id.aom);
        dismissView = findViewById(R.id.aon);
        startView = findViewById(R.id.aoo);

        skipView = findViewById(R.id.aov);
        shadowView = findViewById(R.id.aot);

        contentView = findViewById(R.id.aou);
        videoView = findViewById(R.id.aoq);
        // Builds an android.resource URI from the package name and a numeric resource id, which
        // resolves to a raw resource bundled with the app.
        String videoPath = "android.resource://" + getContext().getPackageName() + "/2131296269";
        videoView.setVideoURI(Uri.parse(videoPath));
        // Looping is off, so the finish callback fires after one playback.
        videoView.setLooping(false);
        videoView.setPlayListener(new TextureVideoView.PlayListener() {
            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoFinished() {
                // Once playback ends, the player is released and the view is hidden but still
                // takes up its layout space.
                videoView.release();
                videoView.setVisibility(INVISIBLE);
            }

            @Override
            public void onVideoError(int what, int extra) {

            }

            @Override
            public void onVideoInfo(int what, int extra) {
            }
        });

        // Reads the stored sign and falls back to 0 when nothing was saved. HoroscopeInfo.fromSign
        // turns it into the icon resource and the name used below.
        int sign = PrefsManager.get(AppContext.context).getInt("user_horoscope", 0);
        HoroscopeInfo horoscopeInfo = HoroscopeInfo.fromSign(sign);
        horoscopeIcon.setImageResource(horoscopeInfo.detailIconRes);
        // The message is the styled sign name (argument 0), then a space, then a localized string.
        messageText.setText(horoscopeInfo.getStyledName(0) + " " + getContext()
                .getString(R.string.c9l));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the player on detach, so it is freed even if playback never reached its end.
        videoView.release();

    }
}
