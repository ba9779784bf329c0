package com.melnovio.theme.personalized.home;

import android.support.v7.app.AppCompatActivity;

/**
 * The host of the data-usage consent screens: an AppCompat activity, which the consent alert
 * needs for its theme.
 */
public abstract class BaseGdprActivity extends AppCompatActivity {
}
