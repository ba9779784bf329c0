/*
 * Base host that ties fragments to an activity, a context and a handler, and gives fixed default
 * answers to the fragment machinery. It supplies no page view, reports itself available, retains
 * state and animates, uses zero window animations and grants no permission. Subclasses supply
 * getHost. Starting an activity or an intent sender works only with requestCode -1; any other code
 * throws IllegalStateException.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import java.io.PrintWriter;

public abstract class FragmentHost<E> extends FragmentViewContainer {
	public final Activity activity;
	public final Handler handler;
	final int windowAnimations;
	public final Context context;
	public final HostFragmentManager fragmentManager;

	private FragmentHost(Activity activity, Context context, Handler handler) {
		super();
		this.fragmentManager = new HostFragmentManager();
		this.activity = activity;
		this.context = context;
		this.handler = handler;
		// Fixed at 0 and returned by getWindowAnimations.
		this.windowAnimations = 0;
	}

	FragmentHost(HostActivity hostActivity) {
		// The host activity serves as both the activity and the context, and its mHandler becomes
		// the handler.
		this(hostActivity, hostActivity, hostActivity.mHandler);
	}

	void onAttachFragment(Fragment fragment) {
	}

	public void dump(String s, PrintWriter printWriter, String[] args) {
	}

	@Override
	public View getPageView(int n) {
		return null;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	public boolean shouldRetainState() {
		return true;
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(this.context);
	}

	public int getWindowAnimations() {
		return this.windowAnimations;
	}

	public boolean shouldAnimate() {
		return true;
	}

	public void onInitialize() {
	}

	public abstract E getHost();

	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
		if (requestCode != -1) {
			throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
		}
		// The intent starts through the stored context, without the options bundle.
		this.context.startActivity(intent);
	}

	public void startIntentSenderFromFragment(Fragment fragment, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
		if (requestCode != -1) {
			throw new IllegalStateException("Starting intent sender with a requestCode requires a FragmentActivity host");
		}
		// Reached only with requestCode -1, which is passed on along with the fill-in intent,
		// flags and options.
		ActivityStarter.startIntentSenderForResult(this.activity, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
	}

	public void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
	}

	/**
	 * Reports every permission as not granted.
	 */
	public boolean hasPermission(String permission) {
		return false;
	}
}
