/*
 * An abstract contract for a fragment manager: running pending actions, reading saved state,
 * dumping, popping the back stack, opening transactions and finding fragments. The lifecycle
 * callback hooks are empty by default, so a subscriber overrides only the events it cares about.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManagerHost {
  public abstract boolean execPendingActions();

  public abstract boolean isStateSaved();

  public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
  public abstract void popBackStack(int id);
  public abstract FragmentTransactor beginTransaction();
  public abstract void registerLifecycleCallbacks(FragmentManagerHost.FragmentLifecycleCallbacks callbacks);
  public abstract Fragment findFragmentByTag(String tag);
  public abstract List<Fragment> getFragments();

  public abstract static class FragmentLifecycleCallbacks {
    public void onFragmentCreated(Fragment f) {
    }

    public void onFragmentAttached(Fragment f) {
    }
    public void onFragmentDestroyed(Fragment f) {
    }
  }
}
