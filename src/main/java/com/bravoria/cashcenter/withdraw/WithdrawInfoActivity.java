/*
 * Collects a PayPal email for withdrawing the cash amount passed in by the withdraw page, confirms
 * it in an in-page panel, then POSTs the request. The submit button starts unclickable, and a text
 * watcher enables it and swaps its colour once the field is non-empty. Submit checks the email
 * against the platform email pattern. A valid email fills and shows the confirm panel, whose
 * confirm button sends the request and whose return button only hides the panel. A 200 reply
 * finishes this screen and opens the success screen.
 */
package com.bravoria.cashcenter.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravoria.cashcenter.model.WithdrawResult;
import com.melnovio.theme.personalized.home.ApiUrls;
import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DeviceInfoBuilder;
import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.DrawableFactory3;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.CashCenterTracker;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.HttpConstants;
import com.melnovio.theme.personalized.home.HttpError;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.JsonParser;
import com.melnovio.theme.personalized.home.NetworkUtils2;
import com.melnovio.theme.personalized.home.R3;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawInfoActivity extends BaseActivity {

	static final String TAG = WithdrawInfoActivity.class.getSimpleName();

	EditText emailEdit;
	private TextInputLayout emailInputLayout;
	ViewGroup confirmLayout;
    int cashAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R3.LayoutResIds.activity_withdraw_infomation);
		View rootView = findViewById(R3.ViewResIds.root_view);
		rootView.setPadding(0, DisplayUtils3.getStatusBarHeight(AppContext.getAppContext()), 0, 0);

		// Falls back to 5 when the "cash" extra is missing.
		cashAmount = getIntent().getIntExtra("cash", 5);
		confirmLayout = findViewById(R3.ViewResIds.withdraw_paypal_confirm_layout);
		// The confirm panel stays hidden until a valid email is submitted.
		confirmLayout.setVisibility(View.GONE);
		emailInputLayout = findViewById(R3.ViewResIds.input_layout);
		emailEdit = findViewById(R3.ViewResIds.input_edit_text);
		final TextView submitButton = findViewById(R3.ViewResIds.submit_btn);
		submitButton.setBackground(DrawableFactory3.createRippleDrawable(0xffb4b4b4, DisplayUtils3.dpToPx(2.0F), true));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = emailEdit.getText().toString();
				// An empty field returns before any tracking. Every other submit, valid or not,
				// logs the submit-click event at the end.
				if (email.isEmpty()){
					return;
				}
				Pattern emailPattern = Patterns.EMAIL_ADDRESS;
				if (!emailPattern.matcher(email).matches()){
					emailInputLayout.setErrorEnabled(true);
					emailInputLayout.setError(getString(R3.StringResIds.cash_center_withdraw_incorrect_email));
				}else{
					// The panel's backgrounds and listeners are set again on each valid submit,
					// replacing the previous ones.
					LinearLayout item = confirmLayout.findViewById(R3.ViewResIds.withdraw_confirm_container);
					item.setBackground(DrawableFactory3.createRippleDrawable(0xffffffff, DisplayUtils3.dpToPx(8.0F), false));
					((TextView)confirmLayout.findViewById(R3.ViewResIds.withdraw_confirm_email)).setText(email);
					Button confirmButton = confirmLayout.findViewById(R3.ViewResIds.withdraw_confirm_btn);
					confirmButton.setBackground(DrawableFactory3.createRippleDrawable(0xff028bff, DisplayUtils3.dpToPx(2.0F), true));
					confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NetworkUtils2.isNetworkConnected(-1)){
								JSONObject deviceInfo = DeviceInfoBuilder.buildDeviceInfo();
								try {
									// The account is read from the field at confirm time, not
									// taken from the email shown in the panel. A JSONException is
									// only logged, and the request is still sent.
									deviceInfo.put("paypal_account", emailEdit.getText().toString());
									deviceInfo.put("cash", cashAmount);
								} catch (JSONException e) {
									ErrorLogger.log(e);
								}

								new StringBuilder("request getWithdrawInfo : ").append(deviceInfo.toString());

								DownloadTask request = new DownloadTask(ApiUrls.WITHDRAW_REQUEST_URL, HttpConstants.HttpMethod.POST, deviceInfo);

								request.setResponseListener(new DownloadTask.ResponseListener() {
									@Override
									public void onSuccess(DownloadTask request) {

										new StringBuilder("on success: ").append(request.getResponseString());

										JsonParser parser = new JsonParser();
										WithdrawResult mResult = parser.parse(request.getResponseString(), WithdrawResult.class);
										// Both branches finish this screen; only a 200 meta code
										// also opens the success screen.
										if (mResult.getMeta().getCode() == 200){
											finish();
											ActivityLauncher.startActivity(WithdrawInfoActivity.this, new Intent(WithdrawInfoActivity.this, WithdrawSuccessActivity.class));
										}else{
											finish();
										}
									}

									@Override
									public void onFailure(DownloadTask request, HttpError error) {
										String errorMessage = error.message;

										// A transport failure shows the same no-network toast and
										// leaves the screen open for another try.
										Toast.makeText(getApplicationContext(), getString(R3.StringResIds.cash_center_withdraw_no_network), Toast.LENGTH_LONG).show();
									}
								});
								request.executeAsync(new Handler(Looper.getMainLooper()));
							}else{
								Toast.makeText(getApplicationContext(), getString(R3.StringResIds.cash_center_withdraw_no_network), Toast.LENGTH_LONG).show();
							}
							// Runs right after the request is queued or the toast is shown, so the
							// panel hides without waiting for the reply.
							confirmLayout.setVisibility(View.GONE);
							CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawConfirmPopup_ConfirmClick", true);
						}
					});

					Button returnButton = confirmLayout.findViewById(R3.ViewResIds.withdraw_confirm_return_btn);
					returnButton.setBackground(DrawableFactory3.createRippleDrawable(0xffadadad, DisplayUtils3.dpToPx(2.0F), true));
					returnButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmLayout.setVisibility(View.GONE);
							CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawConfirmPopup_ReturnClick", true);
						}
					});

					confirmLayout.setVisibility(View.VISIBLE);
					CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawConfirmPopup_Show", true);
				}
				CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawConfirmPage_SubmitClick", true);
			}
		});
		// Set after setOnClickListener, which makes the view clickable, so the button stays inert
		// until text is typed.
		submitButton.setClickable(false);
		emailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears the error left by a failed submit. Typing one character enables
				// the button with the 0xff028bff background, and deleting every character restores
				// 0xffb4b4b4 and disables it.
				int length = s.toString().length();
				submitButton.setEnabled(length > 0);
				submitButton.setClickable(length > 0);
				int color = length > 0 ? 0xff028bff : 0xffb4b4b4;
				submitButton.setBackground(DrawableFactory3.createRippleDrawable(color, DisplayUtils3.dpToPx(2.0F), true));
				emailInputLayout.setError(null);
				emailInputLayout.setErrorEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R3.ViewResIds.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CashCenterTracker.getInstance().trackEventWithFlag("CashCenter_WithdrawConfirmPage_Show", true);
	}

	// Hides the soft keyboard when a touch lands outside the focused EditText.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the strict comparisons count a touch on the field's
		// edge as outside. editTextLostFocus stays false unless the focused view is an EditText,
		// so v is non-null wherever it is read below.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			boolean editTextLostFocus = false;
			if (v != null && (v instanceof EditText)) {
				int[] location = {0, 0};
				v.getLocationInWindow(location);
				int left = location[0];
				int top = location[1];
				int bottom = top + v.getHeight();
				int right = left
						+ v.getWidth();
				if (ev.getX() > left && ev.getX() < right
						&& ev.getY() > top && ev.getY() < bottom) {
					editTextLostFocus = false;
				} else {
					editTextLostFocus = true;
				}
			}
			if (editTextLostFocus) {
				IBinder token = v.getWindowToken();
				if (token != null) {
					InputMethodManager inputMethodManager =
							(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager
							.hideSoftInputFromWindow(token,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		// Always passes the event on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

}
