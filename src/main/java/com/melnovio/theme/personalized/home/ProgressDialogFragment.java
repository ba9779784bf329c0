/*
 * Untitled dialog fragment that watches the home key while started and calls onScanFinished when
 * it is pressed; subclasses override onScanFinished, which does nothing here.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

public class ProgressDialogFragment extends TransactionDialogFragment {

    private HomeKeyWatcher backPressHandler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.l6);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new watcher is made on each onStart and bound to the application context; onStop
        // unregisters it, so the two calls must stay paired.
        backPressHandler = new HomeKeyWatcher(getActivity().getApplicationContext());
        backPressHandler.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public final void onHomeKey() {
                ProgressDialogFragment.this.onScanFinished();
            }

            @Override
            public final void onRecentApps() {

            }
        });
        backPressHandler.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        backPressHandler.unregister();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog exists by this point, so its window can be set up.
        LauncherSettings.setupWindow(this.getDialog().getWindow());
    }

    public void onScanFinished() {
    }
}
