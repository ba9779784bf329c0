package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * The search bar's microphone: asks the system's speech recognizer for a query. The launcher gets
 * the words back in onActivityResult under REQUEST_CODE and searches them.
 */
public final class VoiceSearchHelper {
    public static final int REQUEST_CODE = 17;

    private VoiceSearchHelper() {
    }

    private static Intent createIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        return intent;
    }

    /** A speech recognizer is installed. */
    public static boolean isVoiceSearchAvailable(Context context) {
        return !context.getPackageManager().queryIntentActivities(createIntent(), 0).isEmpty();
    }

    public static void startVoiceSearch(Activity activity) {
        activity.startActivityForResult(createIntent(), REQUEST_CODE);
    }
}
