/*
 * A fixed confirmation screen shown for a withdrawal. It inflates its layout, pushes the root view
 * below the status bar and closes when the back icon is tapped. It keeps no state and makes no
 * requests.
 */
package com.bravoria.cashcenter.withdraw;

import android.os.Bundle;
import android.view.View;

import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R3;

public class WithdrawSuccessActivity extends BaseActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R3.LayoutResIds.activity_withdraw_sucess);
		findViewById(R3.ViewResIds.root_view).setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);
		findViewById(R3.ViewResIds.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
	}
}
