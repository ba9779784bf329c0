package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * A guide card in the float window: title, content and description text, the app's icon where the
 * subclass wants it, and one button that runs onPositiveClick and closes the card. It comes in by
 * its animation type.
 */
public abstract class AnimatedDialog extends BaseCardView {

    public enum AnimationType {
        /** The whole card slides up and fades in as one layer. */
        SingleLayer
    }

    public AnimatedDialog(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.animated_dialog, this, true);
    }

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract String getDescription();

    protected abstract void onPositiveClick();

    protected abstract AnimationType getAnimationType();

    /** Whether a touch outside (or back) closes the card. */
    protected boolean isCancelableOnTouch() {
        return true;
    }

    protected boolean hasIcon() {
        return false;
    }

    @Override
    protected final boolean isCancelable() {
        return isCancelableOnTouch();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView icon = findViewById(R.id.animated_dialog_icon);
        if (hasIcon()) {
            icon.setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));
        } else {
            icon.setVisibility(View.GONE);
        }
        setText(R.id.animated_dialog_title, getTitle());
        setText(R.id.animated_dialog_content, getContent());
        setText(R.id.animated_dialog_description, getDescription());
        findViewById(R.id.animated_dialog_button).setOnClickListener(v -> {
            onPositiveClick();
            LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        });
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showWithData(OverlayWindowManager windowManager) {
        super.showWithData(windowManager);
        if (getVisibility() == View.VISIBLE && getAnimationType() == AnimationType.SingleLayer) {
            setTranslationY(getResources().getDisplayMetrics().density * 40);
            animate().translationY(0f).setDuration(showImmediately ? 0 : 300).start();
        }
    }
}
