/*
 * Two-button alert view for the search bar tip, opened only through the static show, which returns
 * the base show's result. bindContent replaces the message text with a resource string that is
 * stripped of HTML and split into a regular part and a bold part using fonts from FontManager. The
 * positive button runs onConfirm before the base handling. Dismissal restores the window flags and
 * posts tip_dismiss.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.eltaria.assistant.ui.CustomTypefaceSpan;

public final class SearchBarTipDialog extends BaseAlertView {
    private Runnable onConfirm;

    private SearchBarTipDialog(Context context, Runnable onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
    }

    @Override
    protected int getViewType() {
        // Same view type and button layout codes as the other two-button tips.
        return 2;
    }

    @Override
    protected int getButtonLayout() {
        return 3;
    }

    @Override
    protected TextStyle getTitleStyle() {
        TypedValue typedValue = new TypedValue();
        // getFloat reads the resolved value as a plain float, not scaled by display metrics.
        AppContext.getAppContext().getResources().getValue(R.dimen.i4, typedValue, true);
        float textSize = typedValue.getFloat();
        String text = AppContext.getAppContext().getResources().getString(R.string.a6y);
        int textColor = AppContext.getAppContext().getResources().getColor(R.color.gk);
        return new TextStyle(text, textColor, textSize);
    }

    @Override
    protected TextStyle getMessageStyle() {
        TypedValue typedValue = new TypedValue();
        AppContext.getAppContext().getResources().getValue(R.dimen.i0, typedValue, true);
        float textSize = typedValue.getFloat();
        String text = "test";
        int textColor = AppContext.getAppContext().getResources().getColor(R.color.gk);
        return new TextStyle(text, textColor, textSize);
    }

    @Override
    protected void bindContent(View view) {
        // The base binding runs first, so the text set below is applied after it.
        super.bindContent(view);

        TextView textView = (TextView) contentView.findViewById(R.id.zu);
        // toString drops the spans that fromHtml produced, leaving plain text whose fonts are then
        // set by the spans below.
        String text = Html.fromHtml(AppContext.getAppContext().getResources().getString(R.string.a6x)).toString();

        // Split point for the two fonts; for a text such as "abc1de", index0 is 3.
        int index0 = text.indexOf("1");

        Typeface customFont = FontManager.load("Custom-Regular.otf");
        Typeface boldFont = FontManager.load("Custom-Bold.otf");
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Characters before the first "1" get the regular font, and everything from the "1" on
        // gets the bold one: "abc" and "1de" in that example.
        ssb.setSpan(new CustomTypefaceSpan("", customFont), 0, index0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new CustomTypefaceSpan("", boldFont), index0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    @Override
    protected ButtonStyle getPositiveButton() {
        int backgroundColor = AppContext.getAppContext().getResources().getColor(R.color.lz);
        // Opaque white text, fixed for the positive button.
        int textColor = 0xFFFFFFFF;
        String text = AppContext.getAppContext().getResources().getString(R.string.a79);
        // The cast truncates the pixel radius, for example 8.6 to 8.
        int radius = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg);
        return new ButtonStyle(backgroundColor, textColor, text, radius);
    }

    @Override
    protected ButtonStyle getNegativeButton() {
        int backgroundColor = AppContext.getAppContext().getResources()
                .getColor(R.color.gn);
        int textColor = AppContext.getAppContext().getResources()
                .getColor(R.color.go);
        String text = AppContext.getAppContext().getResources().getString(R.string.lw);
        int radius = (int) AppContext.getAppContext().getResources().getDimension(R.dimen.hg);
        return new ButtonStyle(backgroundColor, textColor, text, radius);
    }

    @Override
    protected Drawable getIconDrawable() {
        return null;
    }

    @Override
    protected void onPositiveClick(View view) {
        // onConfirm runs before the base positive handling.
        onConfirm.run();
        super.onPositiveClick(view);

    }

    /**
     * Builds a new dialog on each call and returns whatever the base show reports.
     */
    public static boolean show(Context context, Runnable onConfirm) {
        return new SearchBarTipDialog(context, onConfirm).show();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        LauncherSettings.applyWindowFlags(activity.getWindow());
        // The tip on screen is done: GuideManager moves on to the next one.
        EventBus.post("tip_dismiss");
    }
}
