package com.bravoria.call.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.melnovio.theme.personalized.home.CallController;
import com.melnovio.theme.personalized.home.FlashUtils;
import com.melnovio.theme.personalized.home.SharedPrefsHelper;

/**
 * Short-lived screen shown while a call is being answered. It closes on the first phone state
 * broadcast, or after 4000 ms if none arrives.
 */
public class AcceptCallActivity extends Activity
{
	private KeyguardManager keyguardManager;
	private PhoneStateReceiver phoneStateReceiver;
	private Handler handler = new Handler();

	final class PhoneStateReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Cancels the pending timeout so the failure flag is not written once the call state
			// has already changed.
			handler.removeCallbacksAndMessages(null);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Registered here and released in onPause, so the receiver exists only while the activity
		// is in the foreground.
		phoneStateReceiver = new PhoneStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStateReceiver, filter);

		// The window is shown over the lock screen and wakes the display only when the keyguard is
		// up.
		if(keyguardManager.inKeyguardRestrictedInputMode()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// The receiver is registered before the answer request, so an immediate state change is
		// not missed.
		CallController.acceptCall_4_1(getApplicationContext());

		// Gives up when no phone state change arrives in time
		handler.postDelayed(new Runnable() {
			@Override
			public final void run()
			{
				FlashUtils.log("Accept call failed");
				// This flag stays set after the activity finishes. It records that 4000 ms passed
				// with no phone state broadcast.
				SharedPrefsHelper.getInstance().putBoolean("accept_call_fail", true);
				handler.removeCallbacksAndMessages(null);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, 4000);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if(phoneStateReceiver != null)
		{
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
		
		// Drops the timeout so it cannot fire while paused. Each onResume posts a fresh one.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// onPause normally unregisters first. The null check stops a second unregister, which
		// would throw.
		if(phoneStateReceiver != null)
		{
			unregisterReceiver(phoneStateReceiver);
			phoneStateReceiver = null;
		}
	}
}
