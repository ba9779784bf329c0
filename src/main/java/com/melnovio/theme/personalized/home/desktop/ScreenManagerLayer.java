/*
 * Overlay drawn on a workspace page in customization mode that shows a home button and a delete
 * button and picks which appear from the page's screen id. Clicks stay off after inflation;
 * activate() turns them on and runs refreshButtons(), which reads the parent page's id from the
 * launcher's workspace, classifies the page as one of the ScreenType codes and sets button
 * visibility and icons. The id and type cached by that refresh are what the click and long-click
 * handlers act on: storing the home screen, adding or deleting a screen, or forwarding to the
 * launcher.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.HomePrefs;
import com.melnovio.theme.personalized.home.R;

/**
 * Layer that sits above a screen in customization mode and gives options
 * Home, Delete, etc.
 */
public class ScreenManagerLayer extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private DesktopLauncher launcher;
    /**
     * Stays false until activate(); while false, refreshButtons() returns without touching the
     * buttons.
     */
    public boolean active;

    /**
     * Cached by refreshButtons() together with screenType; it is 0 until the first refresh, and
     * the handlers act on the values from the latest one.
     */
    private long screenId;
    private int screenType;

    public static final class ScreenType {
        public static final int HOME = 1;
        public static final int CURRENT_HOME = 2;
        public static final int SET_HOME = 3;
        public static final int BLANK_SCREEN = 4;
        public static final int NEW_SCREEN = 5;

        private static final int[] VALUES = {
                HOME,
                CURRENT_HOME,
                SET_HOME,
                BLANK_SCREEN,
                NEW_SCREEN,
        };

        public static int[] values() {
            // Returns a copy, so callers cannot alter the shared array.
            return VALUES.clone();
        }
    }

    public ImageView homeButton;
    public ImageView deleteButton;

    public ScreenManagerLayer(Context context) {
        this(context, null);
    }

    public ScreenManagerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenManagerLayer(Context context, AttributeSet attrs, int s) {
        super(context, attrs, s);
        launcher = DesktopLauncher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById yields null for a missing id, so the layout must contain both ids or
        // setOnClickListener throws.
        homeButton = (ImageView) findViewById(R.id.bax);
        homeButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.bay);
        deleteButton.setOnClickListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
        // Click and long-click stay off until activate(), so the layer ignores touches before it
        // has a screen id.
        setLongClickable(false);
        setClickable(false);
    }

    public final void activate() {
        active = true;

        // Called only after active is set, because refreshButtons() returns early while active is
        // false.
        refreshButtons();

        setClickable(true);
        setLongClickable(true);
    }

    final void refreshButtons() {
        if (!active) {
            return;
        }

        // The parent must be a CellLayout, or this cast throws.
        CellLayout workspacePage = (CellLayout) getParent();

        this.screenId = launcher.workspace.getScreenId(workspacePage);

        // -401 is the id of the page used to add a new screen
        if (screenId == -401L) {
            screenType = ScreenType.NEW_SCREEN;
        } else if (workspacePage.isFolderScreen()) {
            if (isHomeScreen()) {
                screenType = ScreenType.BLANK_SCREEN;
            } else {
                screenType = ScreenType.SET_HOME;
            }
        } else {
            if (isHomeScreen())
                screenType = ScreenType.CURRENT_HOME;
            else {
                screenType = ScreenType.HOME;
            }
        }

        // With custom content as home, no page is marked as the current home: BLANK_SCREEN becomes
        // SET_HOME and CURRENT_HOME becomes HOME. Example: a page where isFolderScreen() is true
        // and whose id is the stored home starts as BLANK_SCREEN and ends as SET_HOME, so both
        // buttons show.
        if (HomePrefs.isCustomContentAsHome()) {
            if (screenType == ScreenType.BLANK_SCREEN) {
                screenType = ScreenType.SET_HOME;
            }
            if (screenType == ScreenType.CURRENT_HOME) {
                screenType = ScreenType.HOME;
            }
        }

        // SET_HOME is the only type showing both buttons; NEW_SCREEN shows only the delete button
        // with the rt icon, and the others show only the home button.
        switch (screenType) {
            default:
                break;
            case ScreenType.NEW_SCREEN:
                homeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setImageResource(R.drawable.rt);
                break;
            case ScreenType.BLANK_SCREEN:
                homeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                homeButton.setImageResource(R.drawable.al6);
                break;
            case ScreenType.HOME:
                homeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                homeButton.setImageResource(R.drawable.al5);
                break;
            case ScreenType.SET_HOME:
                homeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setImageResource(R.drawable.rs);
                homeButton.setImageResource(R.drawable.al5);
                break;
            case ScreenType.CURRENT_HOME:
                homeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                homeButton.setImageResource(R.drawable.al6);
                break;
        }
    }

    /**
     * Compares the cached screenId with the id stored in HomePrefs, so the answer reflects the
     * last refresh.
     */
    private boolean isHomeScreen() {
        final long id = this.screenId;
        return HomePrefs.getHomepageScreenIdDefault() == id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baw:
                // Passed to the launcher for every page except the add-screen page.
                if (screenId != -401L) launcher.onClick(this);
                break;
            case R.id.bax: {
                // Skips the update when the page is already home, unless custom content is home,
                // in which case the id is written on every click.
                if (!isHomeScreen() || HomePrefs.isCustomContentAsHome()) {

                    HomePrefs.setHomepageScreenIdDefault(screenId);

                    Workspace wg = launcher.workspace;
                    wg.clearSelection();
                    wg.refreshLayout();

                    int currentPos = launcher.workspace.getScreenIndex(screenId);

                    // The position is reported 1-based: index 0 logs "Screen_1".
                    Analytics.logEvent("Menu_ScreenManager_Home_Clicked", new String[]{"type", "Screen_" + (currentPos + 1)});

                    if (screenType == ScreenType.BLANK_SCREEN)
                        Analytics.logEvent("Menu_ScreenManager_BlankScreen_Home_Clicked");
                }
                break;
            }
            case R.id.bay:
                // On the add-screen page the delete button adds a screen instead, matching the rt
                // icon set in refreshButtons().
                if (screenId == -401L) {
                    Analytics.logEvent("Menu_ScreenManager_NewScreen_Clicked");
                    launcher.workspace.addScreen();
                } else {
                    Analytics.logEvent("Menu_ScreenManager_DeleteScreen_Clicked");
                    launcher.workspace.deleteScreen(screenId, true);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Forwards to the launcher, with the parent page as the view, only when the parent is a
        // CellLayout, the page is not the add-screen page and it is the current page; true then
        // consumes the event, otherwise false leaves it unconsumed.
        final ViewParent parent = getParent();
        boolean result = false;
        if (parent instanceof CellLayout) {
            if (screenId != -401L) {
                int current = launcher.workspace.getCurrentPage();
                int index = launcher.workspace.getScreenIndex(screenId, false);
                if (current == index) {
                    result = true;
                    launcher.onLongClick((View) parent);
                }
            }
        }
        return result;
    }
}
