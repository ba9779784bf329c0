/*
 * Reacts to a selection in an AutoScrollLayout. It makes the chosen campaign theme current on
 * ThemeDissertationActivity and then refreshes the title and button.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.ThemeDissertationActivity;

public final class ThemeSelectListener implements AutoScrollLayout.OnSelectListener {
    private final ThemeDissertationActivity activity;

    @Override
    public final void onSelected(int selectedIndex) {
        ThemeDissertationActivity topicSelectActivity = activity;
        // selectedIndex must be a valid index into campaignThemes, or get throws.
        topicSelectActivity.selectedTheme = topicSelectActivity.campaignThemes.get(selectedIndex);
        topicSelectActivity.titleText.setText(topicSelectActivity.selectedTheme.name);
        // Called after selectedTheme is set so the button state reflects the new choice.
        topicSelectActivity.updateButtonState();
    }

    public ThemeSelectListener(ThemeDissertationActivity topicSelectActivity) {
        this.activity = topicSelectActivity;
    }
}
