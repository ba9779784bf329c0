package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.List;

/** Reads the speech recognizer's answer. */
public final class SpeechResults {

    private SpeechResults() {
    }

    /** The likeliest words heard, or "" when there are none. */
    public static String getSpokenText(Intent data) {
        List<String> results = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return results == null || results.isEmpty() ? "" : results.get(0);
    }
}
