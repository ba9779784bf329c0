package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravoria.call.activity.RequestPermissionsActivity;
import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.ThemePreviewWindow;
import com.daltator.color.phone.activity.ThemePreviewActivity;

import java.io.File;

/**
 * One page of the theme preview pager: the theme playing in a call screen, with "apply" (use it
 * for every call) and "set for one" (pick contacts). Only the selected page plays.
 */
public class ThemePreviewPage extends FrameLayout implements ViewPager.OnPageChangeListener, EventListener {
    public ThemePreviewActivity activity;
    public ContactTheme theme;
    public ThemeItem2 themeItem;
    public int pagePosition;
    public View navBackView;
    public PercentRelativeLayout rootView;
    public ThemePreviewWindow previewWindow;
    public InCallActionView inCallActionView;
    public Button applyButton;
    public View applyLayout;
    public View setForOneView;
    public PageController pageController;
    public ImageView previewBgImage;
    public View dimCover;
    public float transBottomTranslationY;
    public OvershootInterpolator overshootInterpolator;

    private int selectedPosition = -1;
    private boolean blockAnimation = true;
    private boolean noTransition;

    public ThemePreviewPage(Context context) {
        super(context);
    }

    public ContactTheme getTheme() {
        return theme;
    }

    /** Shows whether the theme with this id is the one in use. */
    public void refreshTheme(int themeId) {
        pageController.showApplied(ScreenFlashPrefs.isScreenFlashEnabled()
                && ScreenFlashPrefs.getPrefInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1) == themeId);
    }

    public void setBlockAnimationForPageChange(boolean block) {
        blockAnimation = block;
    }

    public void setNoTransition(boolean noTransition) {
        this.noTransition = noTransition;
    }

    public View getTransBottomLayout() {
        return applyLayout;
    }

    public void setPageSelectedPos(int position) {
        selectedPosition = position;
        refreshTheme(theme.id);
    }

    /** Plays the theme while this page is the selected one, fetching its media if missing. */
    public void resumePreview() {
        if (selectedPosition == pagePosition && themeItem != null) {
            pageController.fetchMedia();
            previewWindow.showTheme(themeItem);
            if (!blockAnimation) {
                inCallActionView.startAnimation();
            }
        }
    }

    public void pausePreview() {
        previewWindow.stopPreview();
        inCallActionView.resetAnimation();
    }

    /** The pager adds the page after the activity's resume: the opened page plays from here. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(TaskManger.MEDIA_DOWNLOADED, this);
        resumePreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    /** A theme's media landed: the selected page plays again, with its file if it was the one. */
    @Override
    public void onEvent(String eventName, Event event) {
        resumePreview();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setPageSelectedPos(position);
        if (position == pagePosition) {
            noTransition = false;
            blockAnimation = false;
            resumePreview();
        } else {
            pausePreview();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The page's apply state and the apply itself. */
    public final class PageController {

        void showApplied(boolean applied) {
            applyButton.setEnabled(!applied);
            applyButton.setText(applied ? R.string.call_theme_applied : R.string.call_theme_apply);
        }

        /** Fetches the theme's GIF or video unless it is on the device. */
        void fetchMedia() {
            if (themeItem != null && themeItem.isGif() && !ThemeStorage.exists(themeItem.getMediaFileName())) {
                TaskManger.getInstance().save(themeItem.getMediaUrl(),
                        new File(ThemeStorage.getDirectory(), themeItem.getMediaFileName()).getAbsolutePath(), themeItem.id);
            }
        }

        /**
         * Uses the theme for every call: screen flash on, the theme's id stored as the selector
         * index, and its media fetched. Missing phone permissions are asked for first.
         */
        void apply() {
            if (RequestPermissionsActivity.startIfMissing(getContext(), RequestPermissionsActivity.EventSource.SetForAll)) {
                return;
            }
            ScreenFlashPrefs.setSelectorIndex("PREFS_SCREEN_FLASH_SELECTOR_INDEX", theme.id);
            ScreenFlashPrefs.setScreenFlashEnabled(true);
            fetchMedia();
            FlashUtils.showToast(getContext().getString(R.string.call_theme_applied));
            refreshTheme(theme.id);
        }
    }

    /** The apply button. */
    public static final class ApplyClickListener implements View.OnClickListener {
        private final ThemePreviewPage page;

        public ApplyClickListener(ThemePreviewPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.pageController.apply();
        }
    }
}
