/*
 * Drives the search bar of the all-apps drawer and the picture beside it. createView inflates the
 * bar, wires the icons, the edit text, the back key and a text watcher, and sets the picture up
 * either as a theme entrance or, when present, as the cash center button. Trimmed queries go to an
 * AppSearcher2 built in onBind, which reports to the inherited listener. showSearch and
 * closeSearchWith switch the searchClosed flag, the icons, the keyboard and focus. dismiss reloads
 * the picture and logs that it was shown, and the launcher.destroy event detaches the text
 * watcher.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.CashCenterActivity;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.desktop.ExtendedEditText;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.ihs.CashCenterTest;

import java.io.File;

public final class SearchBarController extends AllAppsViewController implements
        View.OnClickListener,
        View.OnFocusChangeListener,TextView.OnEditorActionListener, EventListener,
        TextChangeListener {
    /**
     * Passed to closeSearchWith so focus moves off the edit text after search closes.
     */
    Runnable focusRunnable = new Runnable() {
        @Override
        public final void run() {
            SearchBarController.this.focusView.requestFocus();
        }
    };
    ExtendedEditText searchEditText;
    final Context context;
    private ViewGroup parentGroup;
    private View rootView;
    private ImageView drawerPicView;
    private ImageView searchIcon;
    private ImageView clearIcon;
    View focusView;
    View searchContainer;
    private AppSearcher searchHelper;
    private TextWatcherAdapter textWatcher;
    final InputMethodManager inputMethodManager;
    /**
     * Starts true and is set false only by showSearch. While it is true, emptying the query calls
     * listener.onShown (the whole list) instead of listener.onHidden, and hasContent reports false.
     */
    private boolean searchClosed = true;
    /**
     * Written by AppDrawerPicClickListener on each picture click; fallbackType is what
     * startWallpaperActivity logs when it gets no item name.
     */
    String themeName;
    String fallbackType;
    /**
     * Cleared by the remote flag in createView or by setupCashCenter. While it is false, dismiss
     * leaves the picture alone.
     */
    private boolean picEnabled = true;

    public SearchBarController(final Context context, final ViewGroup parentGroup, final View focusView) {
        this.context = context;
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.parentGroup = parentGroup;
        this.focusView = focusView;
    }

    /**
     * Opens the customize screen on its wallpaper tab for source. When itemName is non-empty it
     * preselects that item and is logged as Type. Otherwise the fallbackType last
     * stored by the picture click listener is logged.
     */
    final void startWallpaperActivity(final String source, final String itemName) {
        // Example: a tap on "live_sea" arrives here with source AppDrawerPic_liveWallpaper and
        // item "sea". It opens the wallpaper tab with "sea" preselected and logs Type=sea.
        final Intent intent = CustomizeActivity.createIntent(this.context, source, 1, true);
        intent.putExtra("wallpaper_tab", 1);
        if (!TextUtils.isEmpty(itemName)) {
            intent.putExtra("wallpaper_tab_item_name", itemName);
        }
        this.context.startActivity(intent);
        final String[] params = new String[2];
        params[0] = "Type";
        String fallbackType;
        if (TextUtils.isEmpty(itemName)) {
            fallbackType = this.fallbackType;
        }
        else {
            fallbackType = itemName;
        }
        params[1] = fallbackType;
        Analytics.logEvent("Wallpaper_AppDrawerPic_Clicked", params);
    }

    @Override
    public final View createView(final ViewGroup group) {
        // Views are looked up only here, so refresh, dismiss and the click, focus and back
        // handlers need createView to have run first.
        this.rootView = LayoutInflater.from(group.getContext()).inflate(R.layout.ed, group, false);
        this.drawerPicView = (ImageView)this.rootView.findViewById(R.id.a5j);
        // The remote flag defaults to true. When it is off, the picture is hidden (GONE)
        // and dismiss does nothing.
        this.picEnabled = ConfigReader.optBoolean(true, new String[] { "Application", "AppDrawerThemeEnabled" });
        if (!this.picEnabled) {
            this.drawerPicView.setVisibility(View.GONE);
        }
        this.drawerPicView.setOnClickListener(new AppDrawerPicClickListener(this));
        // Runs after the picture listener is set. When the cash center exists it replaces that
        // listener and shows the view even if the flag hid it. It also clears
        // picEnabled so dismiss stops reloading the picture.
        this.setupCashCenter();
        (this.searchIcon = (ImageView)this.rootView.findViewById(R.id.hk)).setOnClickListener(this);
        (this.clearIcon = (ImageView)this.rootView.findViewById(R.id.a5m)).setOnClickListener(this);
        this.searchContainer = this.rootView.findViewById(R.id.a5k);
        this.searchEditText = (ExtendedEditText)this.searchContainer.findViewById(R.id.a5l);
        final Typeface typeface = FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR);
        this.searchEditText.setTypeface(typeface);
        this.searchEditText.setOnEditorActionListener(this);
        this.searchEditText.setOnFocusChangeListener(this);
        this.searchEditText.setOnBackKeyListener(new ExtendedEditText.BackKeyListener() {
            @Override
            public final boolean onBackKey() {
                boolean consumed = true;
                // With a query entered, back is left to the edit text unless the model allows closing
                if (!DisplayUtils.trimText(SearchBarController.this.searchEditText.getEditableText().toString()).isEmpty() && !SearchBarController.this.model.allowsBackDismiss()) {
                    consumed = false;
                }
                else {
                    SearchBarController.this.closeSearchWith(true, SearchBarController.this.focusRunnable);
                    final AllAppsContainerView allAppsView = DesktopLauncher.getLauncher(SearchBarController.this.context).allAppsView;
                    SearchSession.onSearchDismissed();
                }
                return consumed;
            }
        });
        // Kept in a field so onEvent can remove it and drop its listener.
        this.searchEditText.addTextChangedListener(this.textWatcher = new TextWatcherAdapter(this));
        // Registered so onEvent can detach the text watcher when the launcher is destroyed.
        EventBus.register("launcher.destroy", this);
        return this.rootView;
    }

    /**
     * When the cash center exists, the picture becomes its button, made visible with the cash
     * center icon and the shared listener. Otherwise nothing changes.
     */
    public final void setupCashCenter() {
        if (CashCenterTest.hasCashCenter()) {
            this.picEnabled = false;
            this.drawerPicView.setVisibility(View.VISIBLE);
            this.drawerPicView.setImageResource(R.drawable.ic_cash_center_main_page);
            this.drawerPicView.setOnClickListener(CashCenterClickListener.instance);
        }
    }

    /**
     * Static so that CashCenterClickListener can call it without a controller. It logs two events
     * and starts CashCenterActivity from the application context.
     */
    static final void openCashCenter() {
        CashCenterTracker.getInstance().trackTypeWithFlag("CashCenter_Show", "AppDrawerIcon");
        Analytics.logEvent("CashCenter_AppDrawIcon_Click");
        CashCenterActivity.start(AppContext.getAppContext());
    }

    @Override
    public final void dismiss() {
        if (!this.picEnabled) {
            return;
        }
        String typeName = "";
        // An empty entrance pic selects a random built-in icon and logs the helper's type name.
        // Otherwise the cached file is loaded, and if that file is missing nothing is loaded or
        // logged.
        final String entrancePic = ThemeEntranceHelper.fetchEntrancePic();
        if (TextUtils.isEmpty(entrancePic)) {
            this.drawerPicView.setImageResource(ThemeEntranceHelper.pickRandomIcon());
            typeName = ThemeEntranceHelper.getTypeName();
        }
        else {
            PictureCache.getInstance();
            final File file = PictureCache.getFile(entrancePic);
            if (file.exists()) {
                ImageLoader.with(this.context).load(file).withDefaultOptions().into(this.drawerPicView);
                typeName = ThemeEntranceHelper.getCurrentPicName();
                // Strips the wallpaper prefix before logging, e.g. "3d_sky" is logged as "sky".
                if (typeName.startsWith("live_")) {
                    typeName = typeName.substring("live_".length());
                }
                else if (typeName.startsWith("3d_")) {
                    typeName = typeName.substring("3d_".length());
                }
            }
        }
        if (!TextUtils.isEmpty(typeName)) {
            // Names starting with "com." or equal to "default" are logged as themes by package
            // name, and any other name as a wallpaper type. For example, "default" logs
            // Theme_AppDrawerPic_Showed and "sky" logs Wallpaper_AppDrawerPic_Showed.
            if (!typeName.startsWith("com.") && !typeName.equals("default")) {
                Analytics.logEvent("Wallpaper_AppDrawerPic_Showed", new String[] {"Type", typeName});
                return;
            }
            Analytics.logEvent("Theme_AppDrawerPic_Showed", new String[] {"PackageName", typeName});
        }
    }

    @Override
    public final void refresh() {
        this.searchEditText.requestFocus();
        showSearch();
    }

    @Override
    public final boolean isActive() {
        // Search counts as active exactly while the edit text holds focus.
        return this.searchEditText.isFocused();
    }

    @Override
    protected final void onBind() {
        // Rebuilt from the model's app list on every bind. onEditableChanged and closeSearchWith
        // use searchHelper, so they need onBind to have run.
        this.searchHelper = new AppSearcher2(this.model.getApps());
    }

    @Override
    public final void unbind() {
        // With b false, the icons are reset directly and no focus runnable is run.
        this.closeSearchWith(false, null);
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (view == this.searchEditText && hasFocus) {
            DesktopLauncher.getLauncher(this.context).allAppsView.overlay.searchFocused = true;
            this.showSearch();
        }
    }

    @Override
    public final void onClick(final View view) {
        if (view == this.searchIcon) {
            Analytics.logEvent("AppDrawer_Search_Opened", true, new String[] { "type", "Search Clicked" });
            this.showSearch();
            return;
        }
        if (view == this.clearIcon) {
            // When the box is already empty, the clear icon closes search; otherwise it only
            // empties the text and search stays open.
            if (this.searchEditText.length() == 0) {
                Analytics.logEvent("AppDrawer_Search_Delete_IconClicked", new String[] { "type", "Dismiss_Search" });
                this.closeSearchWith(true, this.focusRunnable);
                final AllAppsContainerView allAppsView = DesktopLauncher.getLauncher(this.context).allAppsView;
                SearchSession.onSearchDismissed();
            }
            else {
                Analytics.logEvent("AppDrawer_Search_Delete_IconClicked", new String[] { "type", "Clear_Text" });
                this.searchEditText.setText("");
            }
        }
    }

    @Override
    public final void onSequenceChanged(final CharSequence text, final int start, final int before) {
    }

    @Override
    public final void onEditableChanged(final Editable editable) {
        // The query is the trimmed text. An empty query cancels pending searches and only switches
        // the listener's list state.
        final String query = DisplayUtils.trimText(editable.toString());
        if (query.isEmpty()) {
            this.searchHelper.cancelPending(true);
            // With search open, an empty query calls onHidden, as showSearch does. With search
            // closed it calls onShown, as closeSearchWith does.
            if (!this.searchClosed) {
                this.listener.onHidden();
            } else {
                this.listener.onShown();
            }
            return;
        }
        this.searchHelper.cancelPending(false);
        this.searchHelper.search(query, this.listener);
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        boolean handled = false;
        // Go, search and done actions hide the keyboard
        switch (actionId) {
            // Any other action id returns false, which leaves it to the default handling.
            case 2:
            case 3:
            case 6: {
                this.inputMethodManager.hideSoftInputFromWindow(this.parentGroup.getWindowToken(), 0);
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public final boolean hasContent() {
        return !this.searchClosed;
    }

    /**
     * Reached from the search icon, from refresh and from the edit text gaining focus. The
     * requestFocus here can itself trigger onFocusChange and so a nested showSearch call.
     */
    private void showSearch() {
        DesktopLauncher.getLauncher(this.context).allAppsView.clearOverlay();
        this.searchClosed = false;
        this.searchEditText.requestFocus();
        this.inputMethodManager.showSoftInput(this.searchEditText, 1);
        this.setIconsVisible(true);
        this.listener.onHidden();
    }

    @Override
    public final void hide() {
        this.closeSearchWith(true, this.focusRunnable);
    }

    /**
     * When b is true, the runnable runs before setIconsVisible resets the icons. When b is false,
     * the icons are set directly, the search icon's alpha is restored to 1, and then the runnable
     * runs. Both paths clear any text, call onShown, hide the keyboard and focus focusView.
     */
    final void closeSearchWith(final boolean b, final Runnable runnable) {
        boolean hadText = true;
        this.searchClosed = true;
        this.searchHelper.cancelPending(true);
        // Text is cleared only when some is present, so an empty box causes no extra text change.
        if (this.searchEditText.getText().toString().length() <= 0) {
            hadText = false;
        }
        if (b) {
            if (hadText) {
                this.searchEditText.setText("");
            }
            this.listener.onShown();
            if (runnable != null) {
                runnable.run();
            }
            this.setIconsVisible(false);
        }
        else {
            if (hadText) {
                this.searchEditText.setText("");
            }
            this.listener.onShown();
            this.searchIcon.setVisibility(View.VISIBLE);
            this.searchIcon.setAlpha(1.0f);
            this.clearIcon.setVisibility(View.INVISIBLE);
            if (runnable != null) {
                runnable.run();
            }
        }
        this.inputMethodManager.hideSoftInputFromWindow(this.parentGroup.getWindowToken(), 0);
        this.focusView.requestFocus();
    }

    /**
     * true shows the clear icon in place of the search icon. It is INVISIBLE, so the hidden
     * icon keeps its layout space.
     */
    private void setIconsVisible(final boolean showClearIcon) {
        if (!showClearIcon) {
            this.searchIcon.setVisibility(View.VISIBLE);
            this.clearIcon.setVisibility(View.INVISIBLE);
            return;
        }
        this.searchIcon.setVisibility(View.INVISIBLE);
        this.clearIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEvent(final String eventName, final Event event) {
        // Acts only on launcher.destroy after createView has run, since textWatcher is set there
        // together with searchEditText. The watcher is removed from the edit text and its listener
        // field is nulled.
        if (TextUtils.equals(eventName, "launcher.destroy") && this.searchEditText != null) {
            this.searchEditText.removeTextChangedListener(this.textWatcher);
            this.textWatcher.listener = null;
            EventBus.unregister(this);
        }
    }
}
