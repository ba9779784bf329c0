/*
 * Asks for phone-state and contacts permissions when the allow button is clicked. Only the
 * permissions not yet granted are requested, and each one is logged as requested; if both are
 * already granted, the layout's checkAndDismiss runs instead.
 */
package com.melnovio.theme.personalized.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonRequestPermissionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles click events for requesting permissions
 */
public final class PermissionRequestClickListener implements View.OnClickListener {

    private final CommonRequestPermissionLayout layout;

    @Override
    public final void onClick(View view) {
        final CommonRequestPermissionLayout layout = this.layout;
        Analytics.logEvent("Opening_Access_Allow_Clicked_1", true);

        // Both are checked up front so one combined request covers whatever is missing; for
        // example, phone granted and contacts denied yields a one-element array holding
        // READ_CONTACTS.
        int phoneStatus = PermissionHelper.checkPermission(
                layout.activity, Manifest.permission.READ_PHONE_STATE);
        int contactsStatus = PermissionHelper.checkPermission(
                layout.activity, Manifest.permission.READ_CONTACTS);

        List<String> pending = new ArrayList<>(3);
        if (phoneStatus != PackageManager.PERMISSION_GRANTED) {
            Analytics.logEvent("PhoneAccess_Requested", true, new String[]{"Type", "Opening"});
            pending.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (contactsStatus != PackageManager.PERMISSION_GRANTED) {
            Analytics.logEvent("ContactsAccess_Requested", true, new String[]{"Type", "Opening"});
            pending.add(Manifest.permission.READ_CONTACTS);
        }
        final String[] pendingPermissions = pending.toArray(new String[pending.size()]);

        if (!pending.isEmpty()) {
            // Request code 20 identifies this request when the permission result is delivered; the
            // layout stays open here.
            PermissionHelper.requestPermissions(layout.activity, pendingPermissions, 20);

        } else {
            layout.checkAndDismiss();
        }
    }

    public PermissionRequestClickListener(final CommonRequestPermissionLayout requestPermissionLayout) {
        this.layout = requestPermissionLayout;
    }
}
