/*
 * Callback that receives an Intent together with a Context to handle it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

@SuppressWarnings("UnusedParameters")
public interface IntentHandler {

    void handleIntent(Context context, Intent intent);
}
