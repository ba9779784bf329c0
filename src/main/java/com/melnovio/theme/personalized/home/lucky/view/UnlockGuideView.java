/*
 * Custom RelativeLayout that inflates its own content from each constructor and, once inflation
 * finishes, finds its title, subtitle, action button, skip text and toy image, gives the text
 * views a font loaded from assets, and wires the button and skip text to listeners that are given
 * this view. Other code drives it through public fields: a reward ad adapter that
 * releaseRewardListener releases and clears, and an UnlockListener told when the guide is
 * dismissed or shown.
 */
package com.melnovio.theme.personalized.home.lucky.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RewardAdAdapter;
import com.melnovio.theme.personalized.home.UnlockGuideClickListener;
import com.melnovio.theme.personalized.home.UnlockGuideDismissListener;
import com.belbetra.view.ClickEffectLayout;

public class UnlockGuideView extends RelativeLayout {
    private static final String TAG = UnlockGuideView.class.getSimpleName();
    /**
     * Kept so other code can inflate extra layouts into this view; the reward listener uses it to
     * add its animation overlay.
     */
    LayoutInflater inflater;
    private TextView titleView;
    private TextView subtitleView;
    private ClickEffectLayout actionButton;
    private TextView actionLabel;
    private TextView skipView;
    public int maxCount = 5;

    public UnlockGuideView(Context context) {
        super(context);
        initViews();
    }

    public UnlockGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnlockGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnUnlockViewListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Runs from each constructor with this view as parent, so the children exist before they are
     * looked up by id.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.na, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // One typeface loaded from assets is shared by all four text views; createFromAsset throws
        // if the font asset is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MergeProLight-Bold.otf");

        titleView = (TextView) findViewById(R.id.bh);
        titleView.setTypeface(typeface, Typeface.NORMAL);
        //颜色
        Shader shader = new LinearGradient(0, 0, 0, titleView.getLineHeight(),
                0xFFFAEE2D, 0xFFFF6600, Shader.TileMode.REPEAT);
        // The vertical gradient spans one line height from the top and repeats, so the same colour
        // ramp restarts every line height.
        titleView.getPaint().setShader(shader);

        subtitleView = (TextView) findViewById(R.id.iw);
        subtitleView.setTypeface(typeface, Typeface.NORMAL);
        actionLabel = (TextView) findViewById(R.id.b2r);
        actionLabel.setTypeface(typeface, Typeface.NORMAL);
        actionButton = (ClickEffectLayout) findViewById(R.id.b2q);
        // Corner radius of 23 dp, converted to pixels.
        actionButton.setRoundCorner(DisplayUtils2.dpToPx(23.0f));
        actionButton.setEffectColor(R.color.c3);
        // Click handling lives in separate listener classes that receive this view.
        actionButton.setOnClickListener(new UnlockGuideClickListener(this));

        skipView = (TextView) findViewById(R.id.alf);
        skipView.setTypeface(typeface, Typeface.NORMAL);
        skipView.setOnClickListener(new UnlockGuideDismissListener(this));

        toyImage = (ImageView) findViewById(R.id.b2p);
    }

    public enum GuideType {
        BACK_BUTTON("back button"),
        COLLECTION("collection");

        private String description;

        GuideType(String desc) {
            description = desc;
        }
    }

    public RewardAdAdapter rewardListener;

    /**
     * Clears the field after releasing, so a second call does nothing; the reward listener calls
     * this first when the ad closes.
     */
    public final void releaseRewardListener() {
        if (rewardListener != null) {
            rewardListener.release();
            rewardListener = null;
        }
    }

    /**
     * onDismissed is called by the reward listener whether or not a reward was earned.
     */
    public interface UnlockListener {
        void onDismissed();

        void onShown();
    }

    /**
     * Dereferenced without a null check when the reward ad closes, so it must be set before an ad
     * is shown.
     */
    public UnlockListener unlockListener;
    public GuideType guideType;
    public ImageView toyImage;
}
