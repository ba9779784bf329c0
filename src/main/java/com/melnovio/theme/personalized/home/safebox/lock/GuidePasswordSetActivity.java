/*
 * Guides the user through setting a lock password, as either a pattern or a PIN, in numbered
 * steps: step 1 takes the first entry, step 3 asks for it again, and step 4 shows success. Step 2
 * is only a transition: updateViews resets the input for it and immediately moves on to step 3.
 * The pattern and PIN listeners record entries, compare them, change step and call updateViews,
 * which picks the widgets and texts for the current passwordType and step. A matching confirmation
 * stores the password as pending in LockSetupManager and applies it 500 ms later. Two failed
 * confirmations return to step 1, and the switch and reset buttons restart the flow at step 1.
 */
package com.melnovio.theme.personalized.home.safebox.lock;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.LockSetupManager;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.ConfigReader;
import com.melnovio.theme.personalized.home.BaseLockActivity;
import com.melnovio.theme.personalized.home.R;
import android.support.v7.app.ActionBar;
import com.melnovio.theme.personalized.home.applock.view.LockPatternView;
import com.melnovio.theme.personalized.home.applock.view.PINIndicatorView;
import com.melnovio.theme.personalized.home.applock.view.PINKeyboardView;

public class GuidePasswordSetActivity extends BaseLockActivity {
    private TextView titleText;
    private TextView hintText;
    private TextView switchTypeButton;
    private TextView resetButton;
    private LockPatternView patternView;
    private PINKeyboardView pinKeyboard;
    private PINIndicatorView pinIndicator;
    /**
     * 101 selects the pattern view and 102 the PIN keyboard. The value comes from config at
     * start-up and is flipped by the switch button.
     */
    private int passwordType;
    /**
     * Holds the step-1 entry until the confirmation at step 3 is compared with it.
     */
    private String firstPassword;
    /**
     * Steps 1 to 4 as described above; only steps 1 and 3 accept input.
     */
    private int step;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the activity; it is used for the delayed apply.
     */
    private Handler handler = new Handler();
    /**
     * Counts failed confirmations; it goes back to 0 at the second failure and whenever the flow
     * is reset.
     */
    private int errorCount = 0;

    @Override
    protected final boolean isLockEnabled() {
        // The lock is enabled exactly when AppLockProvider reports the app lock as enabled.
        return AppLockProvider.isAppLockEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eq);

        //  setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        ActionBar titleBar = getSupportActionBar();
        assert titleBar != null;
        // Both the up affordance and the navigation icon close the screen.
        titleBar.setDisplayHomeAsUpEnabled(true);
        titleBar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.db);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //  setup pattern views
        this.titleText = (TextView) findViewById(R.id.a6n);
        this.hintText = (TextView) findViewById(R.id.a6o);
        this.switchTypeButton = (TextView) findViewById(R.id.a6p);
        this.switchTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 101: pattern, 102: PIN
                switch (passwordType) {
                    case 101:
                        passwordType = 102;
                        break;
                    case 102:
                        passwordType = 101;
                        break;
                }
                errorCount = 0;
                pinIndicator.resetAfterDelay();
                patternView.reset();
                firstPassword = "";
                step = 1;
                updateViews();
            }
        });
        this.resetButton = (TextView) findViewById(R.id.a6q);
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorCount = 0;
                pinIndicator.resetAfterDelay();
                patternView.reset();
                firstPassword = "";
                step = 1;
                updateViews();
                // Also clears any password already staged in LockSetupManager.
                LockSetupManager.getInstance().pendingValue = "";
            }
        });
        this.patternView = (LockPatternView) findViewById(R.id.a6r);
        assert this.patternView != null;
        this.patternView.setPathHide(false);
        this.patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinished(int passedCount, String pwd) {
                // A pattern with fewer than 4 passed points is rejected. At step 1 it only changes
                // the display state; at step 3 it counts as a failed confirmation.
                if (passedCount < 4) {
                    switch (step) {
                        case 1:
                            patternView.setDisplayState(6);
                            break;
                        case 3:
                            hintText.setText(getString(R.string.g8));
                            patternView.setDisplayState(3);
                            errorCount++;
                            // At the second failure the flow restarts at step 1. firstPassword is
                            // not cleared here but is overwritten by the next step-1 entry. For
                            // example, two failures in a row mean errorCount goes 1, then 2, is
                            // reset to 0, and the step becomes 1.
                            if (errorCount == 2) {
                                errorCount = 0;
                                step = 1;
                                updateViews();
                            }
                            break;
                    }
                } else {
                    // Steps 2 and 4 ignore input: step 2 never persists past updateViews, and step
                    // 4 disables input.
                    switch (step) {
                        case 1:
                            firstPassword = pwd;
                            step = 2;
                            updateViews();
                            break;
                        case 3:
                            if (pwd.equals(firstPassword)) {
                                step = 4;
                                updateViews();
                                // The password is staged right away, but apply runs 500 ms later
                                // so the success texts from step 4 are shown first.
                                LockSetupManager.getInstance().setPending(firstPassword, passwordType);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LockSetupManager.getInstance().apply(GuidePasswordSetActivity.this);
                                    }
                                }, 500);
                            } else {
                                hintText.setText(getString(R.string.g8));
                                patternView.setDisplayState(3);
                                errorCount++;
                                if (errorCount == 2) {
                                    errorCount = 0;
                                    step = 1;
                                    updateViews();
                                }
                            }
                            break;
                    }
                }
            }
        });

        this.pinKeyboard = (PINKeyboardView) findViewById(R.id.a6t);
        this.pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.KeyboardClickListener() {
            @Override
            public void onKeyClicked(int number) {
                // A negative key code means delete; any value from 0 up adds that digit.
                if (number >= 0) {
                    pinIndicator.addDigit(number);
                } else {
                    pinIndicator.removeDigit();
                }
            }
        });
        this.pinIndicator = (PINIndicatorView) findViewById(R.id.a6s);
        // Unlike the pattern path, this listener checks no minimum length before using the entered
        // PIN.
        this.pinIndicator.setOnPINFinishedListener(new PINIndicatorView.PinFinishedListener() {
            @Override
            public void onPinEntered(String pin) {
                switch (step) {
                    case 1:
                        firstPassword = pin;
                        step = 2;
                        updateViews();
                        break;
                    case 3:
                        if (pin.equals(firstPassword)) {
                            step = 4;
                            updateViews();
                            LockSetupManager.getInstance().setPending(firstPassword, passwordType);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LockSetupManager.getInstance().apply(GuidePasswordSetActivity.this);
                                }
                            }, 500);
                        } else {
                            // On a mismatch the indicator switches to state 3 and is cleared after
                            // a delay so the user can try again.
                            hintText.setText(getString(R.string.g9));
                            pinIndicator.setIndicatorState(3);
                            pinIndicator.resetAfterDelay();
                            errorCount++;
                            if (errorCount == 2) {
                                errorCount = 0;
                                step = 1;
                                updateViews();
                            }
                        }
                        break;
                }
            }
        });

        // init
        firstPassword = "";
        step = 1;
        // The config value defaults to 1. A value of 2 selects PIN; 1 or any other value selects
        // pattern.
        int defaultPasswordType = ConfigReader.readInt(1, new String[]{"Application", "AppLock", "DefaultPasswordType"});
        switch (defaultPasswordType) {
            case 1:
                passwordType = 101;
                break;
            case 2:
                passwordType = 102;
                break;
            default:
                passwordType = 101;
        }
        updateViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back closes the screen directly, whatever step the flow is at.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows the widgets for the current type and texts for the current step. Step 2 resets the
     * input, sets the step to 3 and calls itself, so the texts set for step 2 are replaced at once
     * by those for step 3.
     */
    private void updateViews() {
        switch (passwordType) {
            case 101: // pattern
                this.patternView.setVisibility(View.VISIBLE);
                this.pinKeyboard.setVisibility(View.INVISIBLE);
                this.pinIndicator.setVisibility(View.INVISIBLE);
                switch (step) {
                    case 1:
                        this.titleText.setText(getString(R.string.gi));
                        this.hintText.setText(getString(R.string.ga));
                        this.patternView.setInputEnabled(true);
                        this.resetButton.setVisibility(View.INVISIBLE);
                        this.switchTypeButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setText(getResources().getString(R.string.g5));
                        break;
                    case 2:
                        this.titleText.setText(getString(R.string.gj));
                        // The hint is built from the R.string.gb format with R.string.g3 as its
                        // argument.
                        this.hintText.setText(getString(R.string.gb, getString(R.string.g3)));
                        this.patternView.setInputEnabled(false);
                        this.patternView.setDisplayState(4);
                        this.patternView.invalidate();
                        this.patternView.reset();
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        step = 3;
                        updateViews();
                        break;
                    case 3:
                        this.titleText.setText(getString(R.string.gk));
                        this.hintText.setText(getString(R.string.gc));
                        this.patternView.setInputEnabled(true);
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        this.titleText.setText(getString(R.string.gl));
                        this.hintText.setText(getString(R.string.gd));
                        this.patternView.setInputEnabled(false);
                        this.patternView.setDisplayState(2);
                        this.patternView.invalidate();
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
            case 102: // PIN
                this.pinKeyboard.setVisibility(View.VISIBLE);
                this.pinIndicator.setVisibility(View.VISIBLE);
                this.patternView.setVisibility(View.INVISIBLE);
                switch (step) {
                    case 1:
                        this.titleText.setText(getString(R.string.gm));
                        this.hintText.setText(getString(R.string.ge));
                        this.pinKeyboard.setTouchable(true);
                        this.resetButton.setVisibility(View.INVISIBLE);
                        this.switchTypeButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setText(getResources().getString(R.string.g4));
                        break;
                    case 2:
                        this.titleText.setText(getString(R.string.gn));
                        this.hintText.setText(getString(R.string.gf, getString(R.string.g3)));
                        this.pinKeyboard.setTouchable(false);
                        this.pinIndicator.setIndicatorState(5);
                        this.pinIndicator.resetAfterDelay();
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        step = 3;
                        updateViews();
                        break;
                    case 3:
                        this.titleText.setText(getString(R.string.go));
                        this.hintText.setText(getString(R.string.gg));
                        this.pinKeyboard.setTouchable(true);
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        this.titleText.setText(getString(R.string.gp));
                        this.hintText.setText(getString(R.string.gh));
                        this.pinKeyboard.setTouchable(false);
                        this.pinIndicator.setIndicatorState(5);
                        this.resetButton.setVisibility(View.VISIBLE);
                        this.switchTypeButton.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }
        // The hint is hidden whenever the step left its text empty, and shown otherwise.
        hintText.setVisibility(TextUtils.isEmpty(hintText.getText()) ? View.GONE : View.VISIBLE);
    }
}
