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
            // The popup is built once and cached on the frame. Later clicks only show it again.
            if (mainFrame.popup == null) {
                mainFrame.popup = new OverlayPopup2(mainFrame.getContext(), mainFrame.settings.getPopupAnchor());
                View inflate = LayoutInflater.from(new ContextThemeWrapper(mainFrame.getContext(), mainFrame.popupTheme)).inflate(R.layout.mn, null);
                // Width is 87.2% of the screen, e.g. 1080 px gives 941 px after truncation. A
                // height of -2 is WRAP_CONTENT.
                inflate.setLayoutParams(new ViewGroup.LayoutParams((int) (((float) DisplayUtils2.getScreenWidth(mainFrame.getContext())) * 0.872f), -2));
                TextView textView = (TextView) inflate.findViewById(R.id.bh);
                TextView textView2 = (TextView) inflate.findViewById(R.id.azs);
                AppCompatButton button = (AppCompatButton) inflate.findViewById(R.id.azt);
                AppCompatButton button2 = (AppCompatButton) inflate.findViewById(R.id.aoh);
                textView.setText(R.string.wu);
                textView2.setText(R.string.wv);
                button2.setText(R.string.nl);
                button2.setOnClickListener(new LockerMainFrame$6(mainFrame));
                button.setText(R.string.nk);
                button.setOnClickListener(new LockerMainFrame$7(mainFrame));
                // ARGB 0xB3000000: black at about 70% opacity.
                mainFrame.popup.backgroundColor = -1291845632;
                mainFrame.popup.setContentView(inflate);
                mainFrame.popup.onClickListener = new LockerMainFrame$8(mainFrame);
            }
            // Runs on every click, whether the popup was just built or reused.
            mainFrame.popup.centerContent();
        }
    }
}
