package com.melnovio.theme.personalized.home.allapps;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.desktop.hideapps.UnlockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The hide-apps pattern: enrolment hashes a pattern of 4+ dots, unlock accepts only that one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HideAppsJobsTest.App.class)
public class HideAppsJobsTest {

    /** The application as LauncherApplication sets it up: AppContext reading config-r.ya. */
    public static class App extends AppContext {
        @Override
        protected String getConfigFileName() {
            return "config-r.ya";
        }
    }

    private final List<Object> results = new ArrayList<>();

    private UnlockPatternView newView() {
        UnlockPatternView view = new UnlockPatternView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 900, 900);
        view.setResultListener(new UnlockPatternView.PatternResultListener() {
            @Override
            public void onPatternVerified(boolean isVerified) {
                results.add(isVerified);
            }

            @Override
            public void onPatternHashed(String patternStr) {
                results.add(patternStr == null ? "none" : patternStr);
            }
        });
        return view;
    }

    private static void draw(UnlockPatternView view, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View dot = view.getChildAt(dots[i]);
            float x = (dot.getLeft() + dot.getRight()) / 2f;
            float y = (dot.getTop() + dot.getBottom()) / 2f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.onTouchEvent(e);
            e.recycle();
        }
        MotionEvent up = MotionEvent.obtain(t, t + dots.length * 50, MotionEvent.ACTION_UP, 0, 0, 0);
        view.onTouchEvent(up);
        up.recycle();
    }

    @Test
    public void patternIsEnrolledThenOnlyItUnlocks() {
        UnlockPatternView enrol = newView();
        draw(enrol, 0, 1, 2);
        assertEquals("none", results.get(0));
        results.clear();
        UnlockPatternView enrol2 = newView();
        draw(enrol2, 0, 1, 2, 5);
        String hash = (String) results.get(0);
        assertNotNull(hash);

        results.clear();
        UnlockPatternView unlock = newView();
        unlock.setPasswordToVerify(hash);
        draw(unlock, 0, 1, 2, 5);
        UnlockPatternView wrong = newView();
        wrong.setPasswordToVerify(hash);
        draw(wrong, 0, 3, 6, 7);
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
    }
}
