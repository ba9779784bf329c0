/*
 * Activity base that turns the navigation bar black when its window attaches, unless a subclass
 * clears autoRegister first, and shows dialog fragments one at a time.
 */
package com.melnovio.theme.personalized.home;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;

public class BaseDialogActivity extends TrackedActivity {
    protected boolean autoRegister = true;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRegister) {
            StatusBarUtils.setNavigationBarBlack(this);
        }
    }

    /**
     * Does nothing while the activity is finishing. Any dialog under the shared tag is removed in
     * the same transaction, so only one stays up.
     */
    public final void showDialogFragment(DialogFragment dialogFragment) {
        if (!this.isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prevDialog = getFragmentManager().findFragmentByTag("dialog_fragment");
            if (prevDialog != null) {
                ft.remove(prevDialog);
            }
            ft.addToBackStack(null);
            dialogFragment.show(ft, "dialog_fragment");
        }
    }
}
