package com.melnovio.theme.personalized.home;

import android.view.View;

/** "Set for one": opens the contacts to give this theme to. */
public final class SetForOneClickListener implements View.OnClickListener {
    private final ThemePreviewPage page;

    public SetForOneClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        BaseContactThemeActivity.start(page.getContext(), page.theme, page.pagePosition);
    }
}
