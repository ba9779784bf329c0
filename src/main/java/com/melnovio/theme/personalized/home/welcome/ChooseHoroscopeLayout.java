/*
 * Shows a zodiac-sign picker: a fixed four-column grid of signs, a large image of the selected
 * sign and a confirm button. Child views are looked up in onFinishInflate, which wires the
 * adapter's pick listener and the two button listeners, each given this layout so they can read
 * and change its public fields. A pick goes through setCurrentHoroscope, which enables the confirm
 * button and crossfades the large image between two stacked image views. Aries is selected by
 * default until the user picks another sign.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.CrossfadeImageHolder;
import com.melnovio.theme.personalized.home.DatePickerClickListener;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HoroscopeAdapter;
import com.melnovio.theme.personalized.home.HoroscopeData;
import com.melnovio.theme.personalized.home.HoroscopeInfo;
import com.melnovio.theme.personalized.home.HoroscopePickerListener;
import com.melnovio.theme.personalized.home.ZodiacConfirmClickListener;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.Calendar;

public class ChooseHoroscopeLayout extends RelativeLayout {

    private ShimmerButton confirmButton;

    /**
     * Becomes true on the first pick and is never reset here.
     */
    public boolean hasSelection = false;

    public HoroscopeAdapter adapter;
    /**
     * Starts as Aries, so the large image has a sign to show before any pick.
     */
    public HoroscopeInfo selectedSign;
    private CrossfadeImageHolder imageHolder;

    public View contentView;

    /**
     * Called by DismissAnimatorEndListener when a dismiss animation ends; it may be null.
     */
    public AnimationControl dismissListener;
    public Context context;

    /**
     * Captured when the layout is constructed, not refreshed later.
     */
    public Calendar calendar;

    public ChooseHoroscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedSign = HoroscopeInfo.fromSign(HoroscopeData.ZodiacSign.ARIES.index);
        calendar = Calendar.getInstance();
        this.context = context;
    }

    public void setOnDismissListener(AnimationControl onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups happen only after inflation, so setCurrentHoroscope must not be called
        // before this method has run, or confirmButton and imageHolder are still null.
        contentView = findViewById(com.melnovio.theme.personalized.home.R.id.aci);
        ImageView image1 = (ImageView) findViewById(com.melnovio.theme.personalized.home.R.id.ack);
        ImageView image2 = (ImageView) findViewById(com.melnovio.theme.personalized.home.R.id.acm);
        imageHolder = new CrossfadeImageHolder(image1, image2);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.melnovio.theme.personalized.home.R.id.acl);
        confirmButton = (ShimmerButton) findViewById(com.melnovio.theme.personalized.home.R.id.acn);
        final TypefacedTextView removeButton = (TypefacedTextView) findViewById(com.melnovio.theme.personalized.home.R.id.aco);

        // Adds the navigation bar height to the content's bottom margin. For a 48 px bar and a 16
        // px margin, the margin becomes 64 px.
        int margin = DisplayUtils2.getNavigationBarHeight(context);
        if (margin != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.bottomMargin = margin + layoutParams.bottomMargin;
        }
        // The first image view starts as the active one and shows the default sign.
        imageHolder.activeView.setImageResource(selectedSign.detailIconRes);
        // With no item animator, item changes update in place with no change animation.
        recyclerView.setItemAnimator(null);
        adapter = new HoroscopeAdapter(context);
        // Vertical scrolling is turned off, so all signs must fit in the grid's laid-out area.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Picks in the grid reach this layout through this listener.
        adapter.pickListener = new HoroscopePickerListener(this);

        // The confirm button stays disabled and dimmed until setCurrentHoroscope runs for the
        // first time.
        confirmButton.setClickable(false);
        confirmButton.setAlpha(0.3f);
        confirmButton.setOnClickListener(new ZodiacConfirmClickListener(this));
        removeButton.setOnClickListener(new DatePickerClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Analytics.logEvent("Opening_Zodiac_Showed");
        // Fades the content in from fully transparent each time the layout is attached.
        contentView.setAlpha(0.0f);
        contentView.animate()
                .alpha(1.0f)
                .start();
    }

    /**
     * Always enables the confirm button, but runs the crossfade only when the picked sign differs
     * from the current one, so picking the same sign again leaves the images alone.
     */
    public void setCurrentHoroscope(HoroscopeInfo horoscope) {
        hasSelection = true;
        confirmButton.setClickable(true);
        confirmButton.setAlpha(1.0f);
        if (!selectedSign.equals(horoscope)) {
            selectedSign = horoscope;
            // Crossfade from the visible image view to the other one
            CrossfadeImageHolder holder = imageHolder;
            int iconRes = horoscope.detailIconRes;
            View previous = holder.activeView;
            ImageView next;
            // The two image views take turns: the hidden one gets the new image and becomes
            // active.
            if (previous == holder.first) {
                next = holder.second;
            } else {
                next = holder.first;
            }
            holder.activeView = next;
            next.setImageResource(iconRes);
            // Cancels fades still in progress, so a quick second pick starts from the current
            // alphas instead of fighting an older animation.
            next.animate().cancel();
            previous.animate().cancel();
            // The duration scales with how far the incoming view has to fade. Starting from alpha
            // 0 it takes 300 ms; if it is still at 0.6 from an interrupted fade, it takes 120 ms.
            long duration = Math.round((1.0f - next.getAlpha()) * 300.0f);
            next.animate().alpha(1.0f).setDuration(duration).start();
            previous.animate().alpha(0.0f).setDuration(duration).start();
        }
    }
}
