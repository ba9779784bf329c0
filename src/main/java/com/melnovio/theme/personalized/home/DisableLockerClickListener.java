/*
 * Click handler that, unless the feature gate is enabled, logs the click, stops the frame's timer
 * and shows a centered popup over the locker frame. The popup and its inflated content are built
 * on the first such click and stored in the frame's popup field. Later clicks only re-center that
 * same instance. Its two buttons and the popup's own click listener get listeners built on the
 * frame.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.AppCompatButton;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame$6;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame$7;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame$8;

final class DisableLockerClickListener implements View.OnClickListener {
    private final LockerMainFrame frame;

    DisableLockerClickListener(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(View view) {
        final LockerMainFrame mainFrame = this.frame;
        if (!FeatureGate.isEnabled()) {
            Analytics.logEvent("Locker_DisableLocker_Clicked");
            mainFrame.timer.stop();
            if (mainFrame.popup == null) {
                mainFrame.popup = new OverlayPopup2(mainFrame.getContext(), mainFrame.settings.getPopupAnchor());
                // Inflating through a theme wrapper applies the frame's popup theme to these
                // views, whatever theme the frame's context carries.
                View popupView = LayoutInflater.from(new ContextThemeWrapper(mainFrame.getContext(), mainFrame.popupTheme)).inflate(R.layout.mn, null);
                // Width is 87.2% of the screen width, truncated: a 1080 px screen gives 941 px.
                // The height of -2 is WRAP_CONTENT.
                popupView.setLayoutParams(new ViewGroup.LayoutParams((int) (((float) DisplayUtils2.getScreenWidth(mainFrame.getContext())) * 0.872f), -2));
                TextView titleView = (TextView) popupView.findViewById(R.id.bh);
                TextView messageView = (TextView) popupView.findViewById(R.id.azs);
                AppCompatButton disableButton = (AppCompatButton) popupView.findViewById(R.id.azt);
                AppCompatButton cancelButton = (AppCompatButton) popupView.findViewById(R.id.aoh);
                titleView.setText(R.string.wu);
                messageView.setText(R.string.wv);
                cancelButton.setText(R.string.nl);
                cancelButton.setOnClickListener(new LockerMainFrame$6(mainFrame));
                disableButton.setText(R.string.nk);
                disableButton.setOnClickListener(new LockerMainFrame$7(mainFrame));
                mainFrame.popup.backgroundColor = -1291845632;
                mainFrame.popup.setContentView(popupView);
                mainFrame.popup.onClickListener = new LockerMainFrame$8(mainFrame);
            }
            // Runs on every ungated click, including those that reuse the cached popup.
            mainFrame.popup.centerContent();
        }
    }
}
