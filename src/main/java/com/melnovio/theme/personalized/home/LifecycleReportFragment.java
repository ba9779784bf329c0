/*
 * Reports a host activity's lifecycle through a headless fragment that is added once per activity
 * under a fixed tag. attachTo adds the fragment and runs the transaction at once, and findIn looks
 * it up. Each lifecycle callback passes the matching event to dispatchEvent, which feeds the
 * host's LifecycleRegistry. onStart and onResume first notify the optional StateListener, and
 * onDestroy clears that listener after the last event.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A headless {@link Fragment} that forwards its own lifecycle callbacks as
 * {@link Lifecycle.LifecycleEvent}s to the {@link LifecycleRegistry} of the host activity.
 */
public final class LifecycleReportFragment extends Fragment {
    private static final String REPORT_FRAGMENT_TAG = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";

    public static void attachTo(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(REPORT_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LifecycleReportFragment();
            manager.beginTransaction().add(fragment, REPORT_FRAGMENT_TAG).commit();
            // Running pending transactions at once lets findIn find the fragment as soon as
            // attachTo returns. A second attachTo finds the tagged fragment and adds nothing.
            manager.executePendingTransactions();
        }
    }
    static LifecycleReportFragment findIn(Activity activity) {
        return (LifecycleReportFragment) activity.getFragmentManager()
                .findFragmentByTag(REPORT_FRAGMENT_TAG);
    }

    interface StateListener {
        void onStarted();

        void onResumed();
    }
    StateListener listener;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ON_CREATE is sent from onActivityCreated, so it arrives only after the host activity's
        // onCreate has completed.
        dispatchEvent(Lifecycle.LifecycleEvent.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStarted();
        }
        dispatchEvent(Lifecycle.LifecycleEvent.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResumed();
        }
        dispatchEvent(Lifecycle.LifecycleEvent.ON_RESUME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_PAUSE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_STOP);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dispatchEvent(Lifecycle.LifecycleEvent.ON_DESTROY);
        // The listener is cleared after ON_DESTROY has been dispatched, so the fragment stops
        // holding it once destroyed.
        listener = null;
    }

    /**
     * A LifecycleFragment host gets the event directly. A LifecycleProvider host gets it only when
     * its Lifecycle is a LifecycleRegistry. Any other host gets nothing, and so does a null
     * activity, because instanceof is false for null.
     */
    private void dispatchEvent(Lifecycle.LifecycleEvent event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleFragment) {
            ((LifecycleFragment) activity).getLifecycleRegistry().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleProvider) {
            Lifecycle lifecycle = ((LifecycleProvider) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }
}
