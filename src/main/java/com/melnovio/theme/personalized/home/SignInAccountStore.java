/*
 * Reads saved sign-in data from one shared-preferences file through a single process-wide
 * instance. getInstance lazily creates that instance under a static lock, getStoredValue reads a
 * string under a per-instance lock, and getSignInAccount builds the preference key from a prefix
 * plus an id and turns the stored string into an account.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public final class SignInAccountStore {
    @GuardedBy("sLk")
    private static SignInAccountStore instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock prefsLock = new ReentrantLock();
    @GuardedBy("mLk")
    private final SharedPreferences prefs;

    @Nullable
    public final GoogleSignInAccount getSignInAccount(String str) {
        // A null or empty id, an absent stored value, or a JSONException during conversion all
        // give null.
        if (!TextUtils.isEmpty(str)) {
            String storedValue = getStoredValue("googleSignInAccount:" + str);
            if (storedValue != null) {
                try {
                    return GoogleSignInAccount.S(storedValue);
                } catch (JSONException e) {
                }
            }
        }
        return null;
    }

    private SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInAccountStore getInstance(Context context) {
        NullChecks.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept rather than the caller's, so the singleton does
                // not hold on to an activity or other short-lived context.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            SignInAccountStore signInAccountStore = instance;
            return signInAccountStore;
        } finally {
            instanceLock.unlock();
        }
    }

    @Nullable
    public final String getStoredValue(String str) {
        this.prefsLock.lock();
        try {
            String string = this.prefs.getString(str, null);
            return string;
        } finally {
            this.prefsLock.unlock();
        }
    }
}
