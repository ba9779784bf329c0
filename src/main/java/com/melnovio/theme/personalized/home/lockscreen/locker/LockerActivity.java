package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.LockScreenListener;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.LockScreenManager;
import com.melnovio.theme.personalized.home.LockerPagerAdapter;
import com.melnovio.theme.personalized.home.R;

/**
 * The locker over the keyguard: a pager whose second page is the LockerMainFrame; swiping back to
 * the empty first page unlocks. LockScreenStarterService opens it through CONTROLLER when the
 * screen goes off with the locker on.
 */
public class LockerActivity extends AppCompatActivity implements LockScreenListener {

    /** What LockScreenManager's lockScreenController does: open the locker. */
    public static final LockScreenManager.LockScreenController CONTROLLER = new LockScreenManager.LockScreenController() {
        @Override
        public void show() {
            Context context = AppContext.getAppContext();
            Intent intent = new Intent(context, LockerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    };

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.locker_activity);
        pager = findViewById(R.id.locker_pager);
        pager.setAdapter(new LockerPagerAdapter(this, this, null));
        pager.setCurrentItem(1, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    dismiss();
                }
            }
        });
    }

    /** The locker is not left with Back; it is swiped away. */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void dismiss() {
        finish();
    }

    /** Locked brings the locker's page back in front; unlocked turns to the empty page, which unlocks. */
    @Override
    public void setLocked(boolean locked) {
        pager.setCurrentItem(locked ? 1 : 0, true);
    }
}
