/*
 * Callback that takes a view and an hy value and returns an hy.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

public interface WindowInsetsHandler {
    hy applyInsets(View view, hy insets);
}
