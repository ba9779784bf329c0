/*
 * Opens the locker frame's menu popup beside its menu button. The popup is built on the first
 * click and cached in frame.menuPopup: its content is inflated with the frame's theme, one row
 * gets a DisableLockerClickListener and another a FeedbackClickListener2, and the frame's dismiss
 * listener is attached. Every click then places the popup again and logs an analytics event.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;
import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame$5;

public final class MenuClickListener implements View.OnClickListener {
    private final LockerMainFrame frame;

    public MenuClickListener(LockerMainFrame frame) {
        this.frame = frame;
    }


    public final void onClick(View view) {
        Context context = frame.getContext();
        View anchor = frame.menuButton;
        if (frame.menuPopup == null) {
            frame.menuPopup = new TooltipPopup(context, frame.popupHost.getHost());

            // attachToRoot false gives the content the host's layout params without adding it to
            // the host.
            View popupContentView = LayoutInflater.from(new ContextThemeWrapper(context, frame.themeResId)).inflate(R.layout.gh, frame.popupHost.getHost(), false);
            TextView disableLockerView = (TextView) popupContentView.findViewById(R.id.ac9);
            disableLockerView.setText(frame.getResources().getString(R.string.wx));
            disableLockerView.requestLayout();
            disableLockerView.setOnClickListener(new DisableLockerClickListener(frame));

            View feedbackView = popupContentView.findViewById(R.id.ac8);
            feedbackView.setOnClickListener(new FeedbackClickListener2(frame, context));
            frame.menuPopup.gravity = Gravity.NO_GRAVITY;
            frame.menuPopup.setContentView(popupContentView);
            frame.menuPopup.dismissListener = new LockerMainFrame$5(frame);
        }
        // The x offset is the button width minus the l2 dimension; a 48 px button and a 200 px
        // dimension give -152. The y offset is minus half the sum of the ef dimension and the
        // button height; for example, -(100 + 48) / 2 gives -74.
        frame.menuPopup.placeNear(anchor, -(frame.getResources().getDimensionPixelOffset(R.dimen.l2) - anchor.getWidth()), -(frame.getResources().getDimensionPixelOffset(R.dimen.ef) + anchor.getHeight()) / 2);
        Analytics.logEvent("Locker_Menu_Clicked");
    }
}
