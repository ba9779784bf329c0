/*
 * Dialog built on BaseDialog that takes its title, icon and description from resources and adds an
 * album layout into the base content. On the positive button it opens SafeBoxHomeActivity in a new
 * task, logs the click, and then lets the base class handle it.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity;

@SuppressLint("ViewConstructor")
public final class SafeBoxAlbumGuideView extends BaseDialog {
    public SafeBoxAlbumGuideView(Context context) {
        super(context);
    }

    @Override
    public final CharSequence getTitle() {
        return getResources().getString(R.string.a5n);
    }

    @Override
    public final Drawable getIcon() {
        // The drawable is loaded once and cached in the inherited icon field, so later calls
        // return the same instance.
        if (icon == null) {
            icon = ContextCompat.getDrawable(activity, R.drawable.hq);
        }
        return icon;
    }

    @Override
    public final CharSequence getDescription() {
        return getResources().getString(R.string.a63);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The base layout is built first. The album layout is then inflated unattached and added
        // to the xb container inside contentView, while the view returned is still the one from
        // the base class.
        View view = super.createContentView(inflater, parent);
        View albumContainer = inflater.inflate(R.layout.ir, parent, false);
        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.xb);
        container.addView(albumContainer);
        return view;
    }

    @Override
    public final void onPositiveClick(View v) {
        Intent intent = new Intent(getAppContext(), SafeBoxHomeActivity.class);
        // Starting an activity from an application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
        Analytics.logEvent("HidePhotos_BackAlbum_Guide_Click", true);
        // Base handling runs last, after the home screen is started and the event is logged.
        super.onPositiveClick(v);
    }
}
