package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.lottery.PotholerRelativeLayout;

public final class HoroscopeGuideView extends FrameLayout {
    FrameLayout spinContainer;
    HoroscopeLotteryView spinView;
    PotholerRelativeLayout guideLayer;
    View menuView;

    public HoroscopeGuideView(Context context) {
        this(context, (byte) 0);
    }

    private HoroscopeGuideView(Context context, byte b) {
        this(context, '\u0000');
    }

    private HoroscopeGuideView(Context context, char c) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.kj, this);
    }

    public final void setTapToHomeBtnClickListener(OnClickListener listener) {
        if (this.spinView != null) {
            this.spinView.setTapToHOmeBtnClickListener(listener);
        }

    }

    public final View getMenuView() {
        return this.menuView;
    }

    public final void show(int mode) {
        boolean horoscopeMode = mode == 4;
        this.spinContainer = (FrameLayout) this.findViewById(R.id.aq3);
        this.spinView = new HoroscopeLotteryView(this.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.spinContainer.addView(this.spinView, params);
        this.spinView.showHoroscope(mode, 1);
        this.menuView = this.findViewById(R.id.aq7);
        this.menuView.setClickable(false);
        PotholerRelativeLayout layer = (PotholerRelativeLayout) this.findViewById(R.id.aq8);
        this.guideLayer = layer;
        this.spinView.setGuideViewBlackLayerView(layer);
        if (horoscopeMode) {
            this.spinView.setHoroscopeStarGreetingViews(this.menuView);
            final View greetingView = this.findViewById(R.id.hw);
            final View greetingTextView = this.findViewById(R.id.aq4);
            final View topView = this.findViewById(R.id.aq5);
            final View bottomView = this.findViewById(R.id.aq6);
            greetingView.setAlpha(0.0F);
            greetingView.setVisibility(View.VISIBLE);
            greetingView.animate().alpha(1.0F).setDuration(280L).start();
            greetingTextView.setAlpha(0.0F);
            greetingTextView.setVisibility(View.VISIBLE);
            greetingTextView.animate().alpha(1.0F).setDuration(320L).start();
            ThreadUtils.postDelayed(() -> {
                greetingView.animate().alpha(0.0F).setDuration(240L).start();
                greetingTextView.animate().alpha(0.0F).setDuration(240L).withEndAction(() -> {
                    greetingView.setVisibility(GONE);
                    greetingTextView.setVisibility(GONE);
                }).start();
                topView.animate().translationY(-DisplayUtils2.dpToPx(148.0F)).setDuration(240L).start();
                bottomView.animate().translationY(DisplayUtils2.dpToPx(134.0F)).setDuration(240L).start();
            }, 880L);
            ThreadUtils.postDelayed(new ShowMenuRunnable(this), 900L);
        } else {
            this.guideLayer.setTargetView(this.spinView.getSpinButton());
            this.menuView.setVisibility(GONE);
            this.spinContainer.setVisibility(View.VISIBLE);
            ThreadUtils.postDelayed(new ShowGuideLayerRunnable(this), 760L);
        }

    }

    public final boolean hideGuide() {
        boolean handled = false;
        boolean guideHidden = false;
        if (this.guideLayer != null && this.guideLayer.getVisibility() == View.VISIBLE) {
            this.guideLayer.animate().alpha(0.0F).withEndAction(new DismissGuideRunnable(this)).setDuration(240L).start();
            guideHidden = true;
        }

        if (guideHidden || this.spinView != null && this.spinView.dismissGuide()) {
            handled = true;
        }

        return handled;
    }

    public final boolean isAnimating() {
        return this.spinView != null && this.spinView.tryShowPendingResult();
    }
}
