/*
 * Feeds Android lifecycle events into LifecycleFragment lifecycles. Registering sets up one
 * activity callback for the whole application. When an activity is created, that callback hooks
 * fragment callbacks into its support fragment manager and attaches LifecycleReportFragment. The
 * fragment callbacks send create, start and resume events, and a hidden child fragment sends
 * pause, stop and destroy. When an activity stops or saves its state, the activity and every
 * nested fragment are marked CREATED.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FragmentLifecycleTracker {
    /**
     * getAndSet makes only the first caller register, even if calls race on several threads. Later
     * calls do nothing.
     */
    private static AtomicBoolean registered = new AtomicBoolean(false);

    public static void register(Context context) {
        if (!registered.getAndSet(true)) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCallbacks());
        }
    }

    /**
     * Walks the fragment tree depth-first. A null list or a null entry is skipped. Child managers
     * are visited only for fragments that are added, so detached fragments end the descent.
     */
    private static void dispatchToFragments(FragmentManagerHost fragmentManager, LifecycleState state) {
        Collection<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            Iterator iterator = fragments.iterator();

            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                if (fragment != null) {
                    dispatchToFragment(fragment, state);
                    if (fragment.isAdded()) {
                        dispatchToFragments(fragment.getChildFragmentManager(), state);
                    }
                }
            }
        }

    }

    /**
     * Takes Object so that the activity itself can also be marked. Anything that is not a
     * LifecycleFragment is ignored.
     */
    private static void dispatchToFragment(Object fragment, LifecycleState state) {
        if (fragment instanceof LifecycleFragment) {
            ((LifecycleFragment) fragment).getLifecycle().markState(state);
        }

    }

    /**
     * Added as a child of a tracked fragment, so its pause, stop and destroy callbacks follow the
     * parent's. Each event is passed up to the parent's lifecycle.
     */
    public static final class ChildReportFragment extends Fragment {
        @Override
        public final void onPause() {
            super.onPause();
            this.dispatchEvent(LifecycleEvent.ON_PAUSE);
        }

        @Override
        public final void onStop() {
            super.onStop();
            this.dispatchEvent(LifecycleEvent.ON_STOP);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            this.dispatchEvent(LifecycleEvent.ON_DESTROY);
        }

        private void dispatchEvent(LifecycleEvent event) {
            Fragment fragment = this.getParentFragment();
            if (fragment instanceof LifecycleFragment) {
                ((LifecycleFragment) fragment).getLifecycle().handleLifecycleEvent(event);
            }

        }
    }

    static final class FragmentCallbacks extends FragmentManagerHost.do_ {
        /**
         * Sends ON_CREATE and then makes sure the fragment has a reporting child. The tag lookup
         * keeps a second reporter from being added when a child with that tag is already present.
         */
        @Override
        public final void S(Fragment fragment) {
            if (fragment instanceof LifecycleFragment) {
                ((LifecycleFragment) fragment).getLifecycle().handleLifecycleEvent(LifecycleEvent.ON_CREATE);
            }

            // attach a child fragment that forwards pause/stop/destroy to this fragment
            if (fragment instanceof LifecycleFragment) {
                if (fragment.getChildFragmentManager().findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                    fragment.getChildFragmentManager().beginTransaction().add(new ChildReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
                }
            }

        }

        /**
         * Sends ON_START to LifecycleFragment instances.
         */
        @Override
        public final void Y(Fragment fragment) {
            if (fragment instanceof LifecycleFragment) {
                ((LifecycleFragment) fragment).getLifecycle().handleLifecycleEvent(LifecycleEvent.ON_START);
            }

        }

        /**
         * Sends ON_RESUME to LifecycleFragment instances.
         */
        @Override
        public final void yU(Fragment fragment) {
            if (fragment instanceof LifecycleFragment) {
                ((LifecycleFragment) fragment).getLifecycle().handleLifecycleEvent(LifecycleEvent.ON_RESUME);
            }

        }
    }

    static final class ActivityCallbacks extends ActivityLifecycleAdapter {
        /**
         * One FragmentCallbacks instance is shared by every activity this callback sees.
         */
        private final FragmentCallbacks fragmentCallbacks = new FragmentCallbacks();

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).getSupportFragmentManager().registerLifecycleCallbacks(this.fragmentCallbacks);
            }

            LifecycleReportFragment.attachTo(activity);
        }

        /**
         * Stop and save-state both lower the state to CREATED, whichever of them happens first.
         */
        @Override
        public final void onActivityStopped(Activity activity) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                dispatchToFragment(fragmentActivity, LifecycleState.CREATED);
                dispatchToFragments(fragmentActivity.getSupportFragmentManager(), LifecycleState.CREATED);
            }

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
                dispatchToFragment(fragmentActivity, LifecycleState.CREATED);
                dispatchToFragments(fragmentActivity.getSupportFragmentManager(), LifecycleState.CREATED);
            }

        }
    }
}
