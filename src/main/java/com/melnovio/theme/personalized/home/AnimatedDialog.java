package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.dialog.FloatingDialog;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * A permission guide card over a dimmed screen: a title, a content line, a description and an
 * OK button (optionally an icon), brought in with the animation its subclass names. OK runs
 * onConfirmed and takes the card down.
 */
public abstract class AnimatedDialog extends BaseCardView {

    public enum AnimationType {
        SingleLayer
    }

    public AnimatedDialog(Context context) {
        super(context);
        inflate(context, R.layout.float_guide_card, this);
        setBackgroundColor(FloatingDialog.BACKGROUND_COLOR);
        ((TextView) findViewById(R.id.float_guide_title)).setText(getTitle());
        ((TextView) findViewById(R.id.float_guide_content)).setText(getContent());
        ((TextView) findViewById(R.id.float_guide_description)).setText(getDescription());
        findViewById(R.id.float_guide_icon).setVisibility(hasIcon() ? View.VISIBLE : View.GONE);
        findViewById(R.id.float_guide_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmed();
                LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
            }
        });
    }

    protected abstract AnimationType getAnimationType();

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract String getDescription();

    protected void onConfirmed() {
    }

    protected boolean shouldCloseOnOutsideTouch() {
        return true;
    }

    protected boolean hasIcon() {
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return shouldCloseOnOutsideTouch();
    }
}
