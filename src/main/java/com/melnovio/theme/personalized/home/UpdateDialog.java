/*
 * Update prompt dialog built on ThemeAnimator: its content shows a title and the release notes
 * from config in a scroll view capped at a third of the screen height. The positive button logs
 * analytics and opens the market before the base handling; subclasses change the title, button
 * text and positive action through the overridable methods.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class UpdateDialog extends ThemeAnimator {

    public static boolean showDialog(Context activity) {
        UpdateDialog updateDialog = new UpdateDialog(activity);
        return updateDialog.show();
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.eh, parent, false);

        final TextView contentTextView = (TextView) contentView.findViewById(R.id.a5t);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.uj);
        final ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.a5s);

        titleTextView.setText(getMessageText());

        // Each entry is a map that TranslationResolver turns into one line of text.
        @SuppressWarnings("unchecked") List<Map<String, String>> rawDescriptions = (List<Map<String, String>>) ConfigReader.getList("Application", "Update", "Description");
        StringBuilder builder = new StringBuilder();
        for (Map<String, String> rawDescription : rawDescriptions) {
            builder.append(TranslationResolver.resolve(rawDescription));
            builder.append("\n");
        }
        // Drops the trailing newline, so entries A and B give "A\nB". An empty list leaves an
        // empty builder, where deleting from -1 would throw, hence the check.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        contentTextView.setText(builder.toString());

        // Setup with height of content
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this until the view has been laid out, so the scroll view has a
                // measured height.
                int textViewHeight = scrollView.getMeasuredHeight();
                final int screenHeight = DisplayUtils2.getScreenHeight(getAppContext());
                //noinspection UnnecessaryLocalVariable
                int preferredHeight = textViewHeight;

                ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                // Limit by min of preferred height and 1/3 screen size.
                preferredHeight = Math.min(preferredHeight, screenHeight / 3);
                layoutParams.height = preferredHeight;

                scrollView.requestLayout();
            }
        });

        return contentView;
    }

    protected CharSequence getMessageText() {
        return activity.getResources().getText(R.string.a_l);
    }

    @Override
    protected int getPositiveButtonTextRes() {
        return R.string.r4;
    }

    @Override
    protected void onPositiveClick(View view) {
        // Analytics
        if (ContextKind.kindOf(getAppContext()) == ContextKind.ACTIVITY) {
            Analytics.logEvent("Toolkit_Update_Dialog_BtnClicked", "type", "Download");
        }

        // Opens the market before ThemeAnimator's own positive handling.
        MarketLauncher.launch();

        super.onPositiveClick(view);
    }

    @Override
    protected final void onNegativeClick(View v) {
        // Analytics
        if (ContextKind.kindOf(getAppContext()) == ContextKind.ACTIVITY) {
            Analytics.logEvent("Toolkit_Update_Dialog_BtnClicked", "type", "Cancel");
        }

        super.onNegativeClick(v);
    }

    @Override
    protected final Drawable getIcon() {
        // Loads the drawable on first request and caches it in the icon field.
        if (icon == null) {
            icon = ContextCompat.getDrawable(activity, R.drawable.apa);
        }
        return icon;
    }

}
