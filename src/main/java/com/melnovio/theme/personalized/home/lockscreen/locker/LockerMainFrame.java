package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BlackHoleView;
import com.melnovio.theme.personalized.home.DrawerOpenListener;
import com.melnovio.theme.personalized.home.FrameClickListener;
import com.melnovio.theme.personalized.home.LockScreenListener;
import com.melnovio.theme.personalized.home.MenuClickListener;
import com.melnovio.theme.personalized.home.OverlayPopup2;
import com.melnovio.theme.personalized.home.PanelController;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ShakeRunnable;
import com.melnovio.theme.personalized.home.TooltipPopup;
import com.melnovio.theme.personalized.home.lockscreen.locker.slidingdrawer.SlidingDrawer;

import java.util.Date;

/**
 * The locker's main page: the time and date, a menu (disable locker, feedback) and the bottom
 * drawer whose handle shakes to invite a pull. Swiping the page away unlocks.
 */
public class LockerMainFrame extends RelativeLayout {

    /** Keeps the clock current, once a minute while the page shows. */
    public final class Ticker implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void start() {
            handler.removeCallbacks(this);
            run();
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            Date now = new Date();
            timeView.setText(DateFormat.getTimeFormat(getContext()).format(now));
            dateView.setText(DateFormat.getLongDateFormat(getContext()).format(now));
            handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis() % DateUtils.MINUTE_IN_MILLIS);
        }
    }

    /** The locker's own preferences and the view its dialogs are laid over. */
    public final class Settings {
        public void setFeedbackShown(Context context, boolean shown) {
            PrefsManager.getInstance(AppContext.LOCKER).putBoolean("pref_key_locker_feedback_shown", shown);
        }

        public ViewGroup getPopupAnchor() {
            return LockerMainFrame.this;
        }
    }

    /** Holds the view the menu popup is laid over. */
    public final class PopupHost {
        public ViewGroup getHost() {
            return LockerMainFrame.this;
        }
    }

    public final Ticker timer = new Ticker();
    public final Settings settings = new Settings();
    public final PopupHost popupHost = new PopupHost();
    public final int themeResId = android.R.style.Theme_Material_Light;
    public final int popupTheme = android.R.style.Theme_Material_Light;
    public TooltipPopup menuPopup;
    public OverlayPopup2 popup;
    public View menuButton;
    public View handleView;
    public SlidingDrawer drawer;
    public boolean drawerLocked;
    /** The black-hole animation over the page while it runs, then null. */
    public BlackHoleView blackHoleView;
    public boolean blackHoleRunning;
    /** The locker that holds this page. */
    public LockScreenListener lockerController;
    private PanelController slidingUpCallback;
    private TextView timeView;
    private TextView dateView;

    public LockerMainFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeView = findViewById(R.id.locker_time);
        dateView = findViewById(R.id.locker_date);
        menuButton = findViewById(R.id.locker_menu);
        menuButton.setOnClickListener(new MenuClickListener(this));
        drawer = findViewById(R.id.locker_drawer);
        handleView = findViewById(R.id.locker_handle);
        handleView.setOnClickListener(new DrawerOpenListener(this));
        setOnClickListener(new FrameClickListener(this));
    }

    public void setSlidingUpCallback(PanelController callback) {
        slidingUpCallback = callback;
    }

    public void setLockScreen(LockScreenListener lockScreen) {
        this.lockerController = lockScreen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer.start();
        // The handle shakes once the page has settled, as a hint that the drawer pulls up.
        postDelayed(new ShakeRunnable(this), 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.stop();
    }

    /** Closes the locker. */
    void dismiss() {
        if (lockerController != null) {
            lockerController.dismiss();
        }
    }
}
