/*
 * Dialog fragment whose show adds itself and commits allowing state loss, so showing after the
 * host's state is saved does not throw.
 */
package com.melnovio.theme.personalized.home;

import android.app.DialogFragment;
import android.app.FragmentTransaction;

public class TransactionDialogFragment extends DialogFragment {

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
}
