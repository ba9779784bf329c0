package com.melnovio.theme.personalized.home;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class BaseDismissDialog extends DialogFragment {

    public interface DismissListener {
        void onCancelled();
        void onDismissed();
    }

    public DismissListener listener;
    private int backStackId = -1;

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Commits allowing state loss so showing after the host saved its state does not throw.
        // Returns the commit id, kept so a dismiss pops the back stack entry it made.
        transaction.add(this, tag);
        backStackId = transaction.commitAllowingStateLoss();
        return backStackId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (backStackId >= 0 && isAdded()) {
            getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is followed by a dismiss, so listeners get onCancelled and then onDismissed.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
