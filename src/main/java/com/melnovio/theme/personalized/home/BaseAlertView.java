package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * An alert dialog built from hooks: a header (picture, Lottie animation or none, with a close
 * image), a title, a content view chosen by getViewType() holding the message, and a positive and,
 * in the two-button layout, a negative button. configure applies the same styles to a view that a
 * caller inflated itself.
 */
public abstract class BaseAlertView {

    /** getButtonLayout() value that shows the negative button beside the positive one. */
    protected static final int BUTTON_LAYOUT_TWO = 3;

    protected final Context context;
    /** The context when it is an activity (the window the dialog shows over), else null. */
    protected final Activity activity;
    protected Dialog dialog;
    protected View rootView;
    protected View contentView;
    protected ImageView headerImageView;
    protected LottieAnimationView lottieView;
    protected boolean lottieEnabled;
    /** The picture, for subclasses that load it once. */
    protected Drawable cachedIcon;

    public BaseAlertView(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public static Context getContext() {
        return AppContext.getAppContext();
    }

    /** Selects the content layout: 4 a list, 6 an icon with two texts, any other the message. */
    protected int getViewType() {
        return 0;
    }

    /** BUTTON_LAYOUT_TWO shows the negative button too. */
    protected int getButtonLayout() {
        return 0;
    }

    protected int getThemeColor() {
        return 0;
    }

    protected abstract TextStyle getTitleStyle();

    protected abstract TextStyle getMessageStyle();

    protected abstract ButtonStyle getPositiveButton();

    protected ButtonStyle getNegativeButton() {
        return null;
    }

    /** The close image; null shows none. */
    protected abstract Drawable getIconDrawable();

    /** The header picture; null shows none. */
    protected Drawable getPicture() {
        return null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        int layout;
        switch (getViewType()) {
            case 4:
                layout = R.layout.alert_content_list;
                break;
            case 6:
                layout = R.layout.alert_content_icon;
                break;
            default:
                layout = R.layout.alert_content;
                break;
        }
        View view = inflater.inflate(layout, container, false);
        container.addView(view);
        return view;
    }

    protected void applyHeaderImage(ImageView imageView) {
        Drawable picture = getPicture();
        if (picture == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(picture);
        }
    }

    protected void playLottieAnimation() {
        headerImageView.setVisibility(View.GONE);
        lottieView.setVisibility(View.VISIBLE);
    }

    protected void bindIcon(View view) {
    }

    protected void bindContent(View view) {
    }

    protected void onPositiveClick(View view) {
        dismiss();
    }

    protected void onNegativeClick() {
    }

    protected void onShow() {
    }

    protected void onDismissed() {
    }

    public boolean show() {
        if (activity != null && activity.isFinishing()) {
            return false;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.alert_view, null);
        headerImageView = rootView.findViewById(R.id.alert_header_image);
        lottieView = rootView.findViewById(R.id.alert_lottie);
        contentView = createContentView(inflater, (ViewGroup) rootView.findViewById(R.id.i8));
        rootView.findViewById(R.id.alert_header).setBackgroundColor(getThemeColor());
        applyText((TextView) rootView.findViewById(R.id.alert_title), getTitleStyle());
        applyText((TextView) contentView.findViewById(R.id.zu), getMessageStyle());
        TextView positive = rootView.findViewById(R.id.ty);
        applyButton(positive, getPositiveButton());
        positive.setOnClickListener(this::onPositiveClick);
        TextView negative = rootView.findViewById(R.id.alert_negative);
        applyButton(negative, getButtonLayout() == BUTTON_LAYOUT_TWO ? getNegativeButton() : null);
        negative.setOnClickListener(v -> {
            onNegativeClick();
            dismiss();
        });
        ImageView close = rootView.findViewById(R.id.tz);
        Drawable closeImage = getIconDrawable();
        if (closeImage == null) {
            close.setVisibility(View.GONE);
        } else {
            close.setImageDrawable(closeImage);
            close.setOnClickListener(v -> dismiss());
        }
        applyHeaderImage(headerImageView);
        bindIcon(contentView);
        bindContent(contentView);
        if (lottieEnabled) {
            lottieView.playAnimation();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setOnDismissListener(d -> onDismissed());
        dialog.show();
        onShow();
        return true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Applies a header style, title, message and action button to a view inflated by the caller;
     * the parts its layout lacks, and those passed as null or 0, are left as they are.
     */
    public static void configure(View root, Context context, ColorStyle style, TextStyle title,
                                 TextStyle message, ButtonStyle button, int buttonLayout) {
        View header = root.findViewById(R.id.alert_header);
        if (header != null && style != null && style.themeColor != 0) {
            header.setBackgroundColor(context.getResources().getColor(style.themeColor));
        }
        ImageView image = root.findViewById(R.id.alert_header_image);
        LottieAnimationView lottie = root.findViewById(R.id.alert_lottie);
        if (lottie != null && style != null && style.lottieEnabled != 0
                && context.getResources().getBoolean(style.lottieEnabled)) {
            lottie.setVisibility(View.VISIBLE);
            if (style.lottieImages != 0) {
                lottie.setImageAssetsFolder(context.getString(style.lottieImages));
            }
            lottie.setAnimation(context.getString(style.lottieAnimation));
            lottie.playAnimation();
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        } else if (image != null && style != null) {
            if (style.image == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setImageResource(style.image);
                if (style.imageBackground != 0) {
                    image.setBackgroundColor(context.getResources().getColor(style.imageBackground));
                }
            }
        }
        TextView titleView = root.findViewById(R.id.alert_title);
        if (titleView != null) {
            applyText(titleView, title);
        }
        TextView messageView = root.findViewById(R.id.zu);
        if (messageView != null) {
            applyText(messageView, message);
        }
        TextView action = root.findViewById(R.id.ty);
        if (action != null && button != null) {
            applyButton(action, button);
        }
        View negative = root.findViewById(R.id.alert_negative);
        if (negative != null && buttonLayout != BUTTON_LAYOUT_TWO) {
            negative.setVisibility(View.GONE);
        }
    }

    /** The style's size scales the view's own text size; null hides the view. */
    private static void applyText(TextView view, TextStyle style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(style.text);
        view.setTextColor(style.color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * style.size);
    }

    private static void applyButton(TextView view, ButtonStyle style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.backgroundColor);
        background.setCornerRadius(style.radius);
        view.setBackground(background);
        view.setTextColor(style.textColor);
        view.setText(style.text);
        view.setVisibility(View.VISIBLE);
    }
}
