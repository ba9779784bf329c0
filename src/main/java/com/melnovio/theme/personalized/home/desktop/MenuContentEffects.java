/*
 * Builds a menu page where the user picks the workspace page-transition effect. Twelve effect
 * cells are inflated into rows of four, and each row becomes one ViewPager page, with an indicator
 * dot per page; pager positions are mirrored when the layout is right-to-left. Clicking a cell
 * installs the matching TransitionEffect on the launcher, refreshes which cell shows the selection
 * mark and selected icon, and plays the workspace preview. animateIn, prepareForShow and
 * prepareForHide are the show/hide hooks from AnimatedLayout; prepareForHide logs the final choice
 * only when a cell was clicked since the last animateIn.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.AnimatedLayout;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.IndicatorStyle;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.R;
import android.support.graphics.drawable.VectorDrawableCompat;
import com.melnovio.theme.personalized.home.TransitionEffect;
import com.melnovio.theme.personalized.home.TransitionEffects;
import com.melnovio.theme.personalized.home.BounceEffect;
import com.melnovio.theme.personalized.home.ClassicEffect;
import com.melnovio.theme.personalized.home.CubeTransition;
import com.melnovio.theme.personalized.home.ExtrusionTransition;
import com.melnovio.theme.personalized.home.FlipTransition;
import com.melnovio.theme.personalized.home.PageTransition;
import com.melnovio.theme.personalized.home.RollTransition;
import com.melnovio.theme.personalized.home.RotationTransition;
import com.melnovio.theme.personalized.home.ShrinkTransition;
import com.melnovio.theme.personalized.home.StackTransition;
import com.melnovio.theme.personalized.home.WaveTransition;
import com.melnovio.theme.personalized.home.WindmillTransition;
import com.melnovio.theme.personalized.home.view.AdvancedPageIndicator;
import com.melnovio.theme.personalized.home.view.EffectTypefacedTextView;

import java.util.ArrayList;
import java.util.List;

public class MenuContentEffects extends AnimatedLayout {

    /**
     * Fixed order of the cells; every entry has a case in the label and icon switches below, and
     * the string is also the tag that onClick and updateSelection match on. Twelve names at four
     * per row give three pages.
     */
    private static final String[] EFFECT_NAMES = {
            "Classic", "Shrink", "Page", "Cube",
            "Roll", "Bounce", "Flip", "Wave",
            "Rotation", "Stack", "Extrusion", "Windmill"};

    /**
     * Parallel to selectionMarks: both are appended together for each name, so index i in either
     * list is the same cell, which updateSelection relies on.
     */
    private List<EffectTypefacedTextView> effectLabels = new ArrayList<>();
    private List<View> selectionMarks = new ArrayList<>();
    private DesktopLauncher launcher2;

    private ViewPager viewPager;
    private AdvancedPageIndicator pageIndicator;
    /**
     * One horizontal row per page, kept in logical left-to-right order; the adapter and page
     * listener mirror pager positions into this order under RTL.
     */
    private List<ViewGroup> pageLayouts;
    /**
     * Logical page index, compared with the new page in onPageSelected to tell the direction of
     * travel.
     */
    private int currentPage;

    /**
     * Set from TransitionEffects.create each time the menu is prepared for showing.
     */
    private TransitionEffect currentEffect;

    public MenuContentEffects(Context context) {
        this(context, null);
    }

    public MenuContentEffects(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuContentEffects(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.currentPage = 0;

        this.launcher2 = DesktopLauncher.getLauncher(context);
        // The tracker's flags are read and cleared by ScrollStateImpl, which the page listener
        // drives.
        scrollTracker = new ScrollStateImpl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist in the inflated layout; the casts fail otherwise.
        viewPager = (ViewPager) findViewById(R.id.b2y);
        pageIndicator = (AdvancedPageIndicator) findViewById(R.id.b2x);
        pageLayouts = new ArrayList<ViewGroup>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int page = 0;
        int i = 0;
        LinearLayout parent = null;
        // The counter i places cells in the current row and starts a new row every fourth name;
        // page counts completed rows.
        for (String name : EFFECT_NAMES) {
            // At the start of each row a new LinearLayout is created and appended, so pageLayouts
            // grows by one per four names.
            if (i == 0) {
                parent = new LinearLayout(getContext());
                parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pageLayouts.add(parent);
            }

            View view = inflater.inflate(R.layout.nf, null);
            // Width MATCH_PARENT, height WRAP_CONTENT and weight 1: equal weights share the row
            // evenly among its cells.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));

            EffectTypefacedTextView labelView = (EffectTypefacedTextView) view.findViewById(R.id.b2z);
            String label = "";
            Context context = getContext();
            // Maps the effect name to its localized label; the name itself is kept as the tag.
            switch (name) {
                case "Classic":
                    label = context.getString(R.string.rb);
                    break;
                case "Roll":
                    label = context.getString(R.string.rg);
                    break;
                case "Shrink":
                    label = context.getString(R.string.ri);
                    break;
                case "Page":
                    label = context.getString(R.string.rf);
                    break;
                case "Bounce":
                    label = context.getString(R.string.ra);
                    break;
                case "Extrusion":
                    label = context.getString(R.string.rd);
                    break;
                case "Cube":
                    label = context.getString(R.string.rc);
                    break;
                case "Wave":
                    label = context.getString(R.string.rk);
                    break;
                case "Rotation":
                    label = context.getString(R.string.rh);
                    break;
                case "Stack":
                    label = context.getString(R.string.rj);
                    break;
                case "Windmill":
                    label = context.getString(R.string.rl);
                    break;
                case "Flip":
                    label = context.getString(R.string.re);
                    break;
            }

            labelView.setText(label);
            labelView.setTag(name);
            // The icon sits above the text; loadEffectIcon returns a drawable that switches to its
            // second image while pressed.
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, loadEffectIcon(getContext(), name), null, null);
            // The whole class is the click listener, so onClick receives the label view and reads
            // its tag.
            labelView.setOnClickListener(this);
            effectLabels.add(labelView);

            View selectionMark = view.findViewById(R.id.b30);
            // Same tag as the label, so updateSelection can match the mark against the current
            // effect name.
            selectionMark.setTag(name);
            selectionMarks.add(selectionMark);

            parent.addView(view);
            if (page != currentPage) {
                view.setAlpha(1);
                view.setTranslationY(0);
            }

            // Four effects per page
            i++;
            if (i == 4) {
                i = 0;
                page++;
            }
        }

        // With the twelve names this is three; the indicator gets one circle per row.
        int numPages = pageLayouts.size();
        List<IndicatorStyle.IndicatorShape> markers = new ArrayList<>();
        for (int j = 0; j < numPages; j++) {
            markers.add(IndicatorStyle.IndicatorShape.CIRCLE);
        }
        pageIndicator.setMarkers(markers);
        viewPager.setAdapter(new LayoutPagerAdapter());
        currentPage = 0;
        // Under RTL the first logical page sits at the last pager position, so the pager opens
        // there; false skips the scroll animation.
        viewPager.setCurrentItem(DisplayUtils2.isRtl() ? pageLayouts.size() - 1 : 0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Converts the pager position to a logical index. Example with three pages under RTL:
            // position 0 becomes 2 - 0 = 2.
            @Override
            public void onPageSelected(int position) {
                int pos;
                if (DisplayUtils2.isRtl()) {
                    pos = pageLayouts.size() - 1 - position;
                } else {
                    pos = position;
                }

                pageIndicator.setIndex(pos);
                // Moving to a lower page clears the tracker's forward flag, moving to a higher one
                // clears its backward flag, and staying on the same page touches neither; both
                // calls do nothing while the tracker's interacting flag is set.
                if (currentPage > pos) {
                    scrollTracker.onTouchReleased();
                } else if (currentPage < pos) {
                    scrollTracker.onScrollSettled();
                }

                currentPage = pos;
                // Receives the container of the page being left before contentContainer is
                // switched to the newly selected row.
                setViewsVisible(contentContainer);
                contentContainer = pageLayouts.get(pos);

                // Logs the raw pager position plus one, not the mirrored index, so under RTL the
                // reported number counts from the other end.
                Analytics.logEvent("Menu_Effects_Slided", new String[]{"type", String.valueOf(position + 1)});
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // Mirrors the scroll for the indicator under RTL. Example with three pages: position 0
            // with offset 0.25 becomes index 3 - 2 - 0 = 1 with offset 0.75.
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {
                if (DisplayUtils2.isRtl()) {
                    i = pageLayouts.size() - 2 - i;
                    v = 1.0f - v;
                }
                pageIndicator.onPageScrolled(i, v);
            }
        });

        // The first logical row is the initial animation container, matching currentPage 0.
        contentContainer = pageLayouts.get(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Set by animateIn when the container had no size yet; once laid out, the width is
        // recorded and animateIn runs again, and that call clears the flag when the container has
        // a size, ending the retries.
        if (transitioning) {
            viewportWidth = getWidth();
            animateIn();
        }
    }

    @Override
    public final void animateIn() {
        // The interacting flag makes the tracker callbacks fired by this page change return
        // without clearing any flag.
        scrollTracker.interacting = true;
        viewPager.setCurrentItem(DisplayUtils2.isRtl() ? (pageLayouts.size() - 1) : 0);
        scrollTracker.interacting = false;
        // Cleared on every show, so prepareForHide logs a choice only if onClick ran afterwards.
        scrollEnabled = false;

        // A container with zero width and height has not been laid out, so the animation is
        // deferred to onLayout.
        if (contentContainer.getWidth() == 0 && contentContainer.getHeight() == 0) {
            transitioning = true;
        } else {
            transitioning = false;
            super.animateIn();
        }
    }

    @Override
    public final void prepareForShow() {
        // The preview screen is ensured only when the workspace, not counting custom pages, has
        // exactly one screen.
        if (launcher2.workspace.getScreenCountWithoutCustomPages() == 1) {
            launcher2.workspace.ensurePreviewScreen();
        }

        // Marks the effect currently in use before the menu becomes visible.
        updateSelection();
        currentEffect = TransitionEffects.create(launcher2);
    }

    @Override
    public final void prepareForHide() {
        // Ends any preview started by onClick before the menu goes away.
        launcher2.workspace.finishEffectPreview();

        // True only if a cell was clicked since the last animateIn; a null workspace effect logs
        // nothing.
        if (scrollEnabled) {
            TransitionEffect workspaceEffect = launcher2.workspace.getTransitionEffect();
            if (workspaceEffect != null) {
                // The first instanceof branch that matches decides the logged type; an effect of
                // none of these classes logs nothing.
                if (workspaceEffect instanceof ClassicEffect) { // Classic
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Classic"});
                } else if (workspaceEffect instanceof CubeTransition) { // Cube
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Cube"});
                } else if (workspaceEffect instanceof RollTransition) { // Roll
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Roll"});
                } else if (workspaceEffect instanceof RotationTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Rotation"});
                } else if (workspaceEffect instanceof StackTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Stack"});
                } else if (workspaceEffect instanceof WindmillTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Windmill"});
                } else if (workspaceEffect instanceof FlipTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Flip"});
                } else if (workspaceEffect instanceof PageTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Page"});
                } else if (workspaceEffect instanceof BounceEffect) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Bounce"});
                } else if (workspaceEffect instanceof ExtrusionTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Extrusion"});
                } else if (workspaceEffect instanceof ShrinkTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Shrink"});
                } else if (workspaceEffect instanceof WaveTransition) {
                    Analytics.logEvent("Menu_Effects_Detail_Selected", new String[]{"type", "Wave"});
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Records that a choice was made, which prepareForHide checks before logging.
        scrollEnabled = true;

        // String.valueOf turns a missing tag into "null", which matches no case; the selection
        // refresh and preview still run.
        String tag = String.valueOf(v.getTag());
        switch (tag) {
            case "Shrink": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Shrink"});
                TransitionEffect effect = new ShrinkTransition(launcher2);
                // Each case builds a new effect for the launcher and installs it with the same
                // second argument, true.
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Roll": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Roll"});
                TransitionEffect effect = new RollTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Classic": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Classic"});
                TransitionEffect effect = new ClassicEffect(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Page": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Page"});
                TransitionEffect effect = new PageTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Bounce": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Bounce"});
                TransitionEffect effect = new BounceEffect(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Extrusion": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Extrusion"});
                TransitionEffect effect = new ExtrusionTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Cube": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Cube"});
                TransitionEffect effect = new CubeTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Wave": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Wave"});
                TransitionEffect effect = new WaveTransition(launcher2, 0);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Rotation": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Rotation"});
                TransitionEffect effect = new RotationTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Stack": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Stack"});
                TransitionEffect effect = new StackTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Windmill": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Windmill"});
                TransitionEffect effect = new WindmillTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
            case "Flip": {
                Analytics.logEvent("Menu_Effects_Detail_Clicked", new String[]{"type", "Flip"});
                TransitionEffect effect = new FlipTransition(launcher2);
                launcher2.setTransitionEffect(effect, true);
                break;
            }
        }

        // Refreshes marks and icons from the newly installed effect, then plays the workspace
        // preview of it.
        updateSelection();
        launcher2.workspace.effectPreview.play();
    }

    /**
     * Builds the cell icon: ids[0] is the normal image and ids[1] the image shown while pressed. A
     * name with no case leaves both ids at zero, so null is returned and the label gets no top
     * icon.
     */
    private static Drawable loadEffectIcon(Context context, String name) {
        int[] ids = new int[2];
        switch (name) {
            case "Cube":
                ids[0] = R.drawable.i3;
                ids[1] = R.drawable.i4;
                break;
            case "Roll":
                ids[0] = R.drawable.ia;
                ids[1] = R.drawable.ib;
                break;
            case "Classic":
                ids[0] = R.drawable.i1;
                ids[1] = R.drawable.i2;
                break;
            case "Page":
                ids[0] = R.drawable.i9;
                ids[1] = R.drawable.i_;
                break;
            case "Rotation":
                ids[0] = R.drawable.ic;
                ids[1] = R.drawable.id;
                break;
            case "Flip":
                ids[0] = R.drawable.i7;
                ids[1] = R.drawable.i8;
                break;
            case "Stack":
                ids[0] = R.drawable.ig;
                ids[1] = R.drawable.ih;
                break;
            case "Windmill":
                ids[0] = R.drawable.ik;
                ids[1] = R.drawable.il;
                break;
            case "Wave":
                ids[0] = R.drawable.ii;
                ids[1] = R.drawable.ij;
                break;
            case "Bounce":
                ids[0] = R.drawable.hz;
                ids[1] = R.drawable.i0;
                break;
            case "Extrusion":
                ids[0] = R.drawable.i5;
                ids[1] = R.drawable.i6;
                break;
            case "Shrink":
                ids[0] = R.drawable.ie;
                // Selected Shrink icon
                ids[1] = 2130838254;
                break;
        }

        if ((ids[0] > 0) && (ids[1] > 0)) {
            Resources res = context.getResources();
            StateListDrawable d = new StateListDrawable();

            Resources.Theme theme = context.getTheme();
            VectorDrawableCompat pressed = VectorDrawableCompat.create(res, ids[1], theme);
            // The pressed state is added first because StateListDrawable uses the first matching
            // entry, and the empty state set added next matches every state.
            d.addState(new int[]{android.R.attr.state_pressed}, pressed);

            VectorDrawableCompat normal = VectorDrawableCompat.create(res, ids[0], theme);
            d.addState(new int[]{}, normal);

            return d;
        }

        return null;
    }

    /**
     * For each cell, if its mark tag equals the current effect name, the mark becomes visible and
     * the icon is replaced by the selected image for both the normal and pressed states; every
     * other cell hides its mark and gets the normal/pressed icon back. TextUtils.equals tolerates
     * a null effect name, which then matches no cell.
     */
    private void updateSelection() {
        String effectName = TransitionEffects.getEffectName();
        for (int i = 0; i < selectionMarks.size(); i++) {
            View mark = selectionMarks.get(i);
            if (TextUtils.equals(effectName, (String) mark.getTag())) {
                mark.setVisibility(View.VISIBLE);
                int selectedIconId;
                String label = (String) effectLabels.get(i).getTag();
                Context context = getContext();
                // Selects the same image that loadEffectIcon uses as the pressed image for this
                // name.
                switch (label) {
                    case "Cube":
                        selectedIconId = R.drawable.i4;
                        break;
                    case "Roll":
                        selectedIconId = R.drawable.ib;
                        break;
                    case "Classic":
                        selectedIconId = R.drawable.i2;
                        break;
                    case "Page":
                        selectedIconId = R.drawable.i_;
                        break;
                    case "Rotation":
                        selectedIconId = R.drawable.id;
                        break;
                    case "Flip":
                        selectedIconId = R.drawable.i8;
                        break;
                    case "Stack":
                        selectedIconId = R.drawable.ih;
                        break;
                    case "Windmill":
                        selectedIconId = R.drawable.il;
                        break;
                    case "Wave":
                        selectedIconId = R.drawable.ij;
                        break;
                    case "Bounce":
                        selectedIconId = R.drawable.i0;
                        break;
                    case "Extrusion":
                        selectedIconId = R.drawable.i6;
                        break;
                    case "Shrink":
                        // Selected Shrink icon
                        selectedIconId = 2130838254;
                        break;
                    default:
                        selectedIconId = 0;
                        break;
                }

                // A name with no case gives zero and keeps whatever icon the label already has.
                if (selectedIconId > 0) {
                    StateListDrawable drawable = new StateListDrawable();
                    VectorDrawableCompat d = VectorDrawableCompat.create(context.getResources(), selectedIconId, context.getTheme());
                    // The same drawable is used for both states, so pressing a selected cell does
                    // not change its icon.
                    drawable.addState(new int[]{}, d);
                    drawable.addState(new int[]{android.R.attr.state_pressed}, d);
                    effectLabels.get(i).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }

            } else {
                mark.setVisibility(View.INVISIBLE);
                effectLabels.get(i).setCompoundDrawablesWithIntrinsicBounds(null, loadEffectIcon(getContext(), (String) effectLabels.get(i).getTag()), null, null);
            }
        }
    }

    /**
     * Both callbacks do nothing while interacting is set, which animateIn uses to keep its own
     * page change from altering the flags.
     */
    static final class ScrollStateImpl extends ScrollTracker {
        @Override
        public final void onTouchReleased() {
            // Clears only the forward flag, and only when it was set.
            if (!this.interacting && this.scrollingForward) {
                this.scrollingForward = false;
            }
        }

        @Override
        public final void onScrollSettled() {
            // Clears only the backward flag, and only when it was set.
            if (!this.interacting && this.scrollingBackward) {
                this.scrollingBackward = false;
            }
        }
    }

    final class LayoutPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return pageLayouts.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match views
            // to items.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup collection, int position) {
            // Out-of-range positions return null, so no view is added.
            if (position < 0 || position >= pageLayouts.size()) {
                return null;
            }

            // Mirrors the pager position into pageLayouts under RTL; with three pages, position 0
            // shows logical row 2.
            position = DisplayUtils2.isRtl() ? pageLayouts.size() - 1 - position : position;
            View view = pageLayouts.get(position);
            collection.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Uses the same bounds check and mirroring as instantiateItem, so the row removed is
            // the one that was added for this position.
            if (position < 0 || position >= pageLayouts.size()) return;

            position = DisplayUtils2.isRtl() ? pageLayouts.size() - 1 - position : position;
            container.removeView(pageLayouts.get(position));
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after a data-set change the pager treats every
            // page as gone and instantiates them again.
            return -2;
        }
    }

}
