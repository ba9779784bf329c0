/*
 * Shows the withdrawal instructions before the withdraw flow. The agree button opens
 * WithdrawActivity with no transition animation, tracks the click and finishes this screen; the
 * back icon only finishes it. Two text lines are filled from string resources: a support contact
 * read from app config, and the installed app's label.
 */
package com.bravoria.cashcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.cashcenter.withdraw.WithdrawActivity;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.DrawableFactory3;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.R3;
import com.melnovio.theme.personalized.home.TrackedActivity;

public class InstructionActivity extends TrackedActivity {

	private View rootView;
	private Button agreeButton;
	private ImageView backButton;
	private TextView emailView;
	private TextView launcherNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R3.layout.activity_instruction);
		rootView = findViewById(R3.id.instruction_root_view);
		// Top padding equal to the status bar height keeps the content below it, as
		// CashCenterLayout does too.
		rootView.setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);
		agreeButton = (Button) findViewById(R3.id.btn_instruction_agree);
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the application context. This screen finishes right after, so
				// backing out of the withdraw flow does not return here.
				ActivityLauncher.startActivity(AppContext.getAppContext(), new Intent(AppContext.getAppContext(), WithdrawActivity.class));
				InstructionActivity.this.overridePendingTransition(0, 0);
				CashCenterTracker.getInstance().trackEvent(
						"CashCenter_Withdraw_InstructionPage_AgreeButton_Click");
				InstructionActivity.this.finish();
			}
		});
		agreeButton.setBackgroundDrawable(DrawableFactory3.createRippleDrawable(0xff7f71ea, DisplayUtils3.dpToPx(8.0f),
				true));
		backButton = (ImageView) findViewById(R3.id.iv_instruction_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InstructionActivity.this.finish();
			}
		});
		emailView = (TextView) findViewById(R3.id.instruction_email_tv);
		launcherNameView = (TextView) findViewById(R3.id.instruction_launcher_name_tv);

		// The contact comes from ConfigReader at the Application/FeedbackEmailAddress path, with
		// the literal passed as its default value.
		emailView.setText(getString(R3.string.instruction_contact_info, ConfigReader.getConfig("support@mail.example",
				new String[]{"Application", "FeedbackEmailAddress"})));
		launcherNameView.setText(getString(R3.string.instruction_requirements_1, getAppName(this)));
	}

	/**
	 * Looks up this package's ApplicationInfo and returns its display label. If the lookup throws
	 * NameNotFoundException, it returns the fixed text "Unknown Launcher" instead.
	 */
	private static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (PackageManager.NameNotFoundException ignore) {
		}
		return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown Launcher");
	}
}
