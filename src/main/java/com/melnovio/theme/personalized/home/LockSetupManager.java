/*
 * Singleton that holds the lock guide's choices (PIN or pattern value, lock type, selected package
 * names) until apply commits them. setPending and the public selectedItems set are filled as the
 * user moves through the guide. apply writes them to AppLockProvider, opens the safe box or app
 * lock home screen, finishes the caller, and drops the singleton.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Intent;

import com.melnovio.theme.personalized.home.applock.AppLockHomeActivity;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 保存LockGuide的信息到临时变量（因为guide可以返回），最终（点击开启）时生效
 * 由单例里的函数来完成
 */
public class LockSetupManager {

    /** 单例 */
    private static volatile LockSetupManager instance;

    // PIN or Pattern
    public String pendingValue = "";
    // 锁的类型
    private int mode;
    /**
     * Mode 101 is the pattern type and the default. apply also handles 102 as PIN, and any other
     * mode skips saving a lock value.
     */
    private static final int MODE_PATTERN = 101;
    public Set<String> selectedItems;

    // 私有构造
    private LockSetupManager() {
        mode = MODE_PATTERN;
        selectedItems = new HashSet<>();
    }

    /** 获取单例 */
    public static LockSetupManager getInstance() {
        // Double-checked locking on the volatile field creates a single instance even when several
        // threads call at once.
        if (instance == null)
            synchronized (LockSetupManager.class) {
                if (instance == null)
                    instance = new LockSetupManager();
            }
        return instance;
    }


    public final Set<String> getSelectedItems() {
        // Returns a copy, so changes made by callers do not reach the pending selection.
        return new HashSet<>(selectedItems);
    }

    /**
     * 设置待保存的值和锁的类型
     * @param value 待保存的值
     * @param mode 锁的类型
     */
    public final void setPending(String value, int mode) {
        pendingValue = value;
        this.mode = mode;
    }

    /**
     * 保存锁的设置和选中的应用，打开应用锁主页并结束当前页面
     * @param activity 当前的页面
     */
    public final void apply(Activity activity) {
        switch (mode) {
            case MODE_PATTERN:
                AppLockProvider.setLockType(MODE_PATTERN);
                AppLockProvider.setPattern(pendingValue);
                break;
            case 102: //Pin

                AppLockProvider.setLockType(102);
                AppLockProvider.setPin(pendingValue);
                break;
        }

        BaseActivity3.setCachedSessionId(SessionTracker2.getCurrentSessionId());
        ArrayList<String> selectedList = new ArrayList<>();
        for (String pkg : selectedItems)
            selectedList.add(pkg);

        AppLockProvider.setLockedPackages(selectedList);
        selectedItems.clear();


        // The safe box's own set-up ends on the safe box, already unlocked in this session.
        boolean safeBox = activity.getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_SAFE_BOX", false);
        if (safeBox) {
            SafeBoxHelper.setUnlockedSessionId(SessionTracker2.getCurrentSessionId());
        }
        activity.startActivity(
                new Intent(activity, safeBox ? SafeBoxHomeActivity.class : AppLockHomeActivity.class)
                        .addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true));
        activity.finish();
        // Dropping the instance discards pendingValue and mode, so the next getInstance starts
        // again in pattern mode with an empty selection.
        instance = null;
    }
}
