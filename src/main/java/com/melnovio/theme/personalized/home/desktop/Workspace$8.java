/*
 * Runnable that finishes adding a requested item at a container, a screen and the workspace's
 * current drop position. It marks the workspace as having a pending add, then branches on the
 * request's item type: shortcut types launch the system create-shortcut activity, widget types
 * either add an already bound host view or allocate and bind a new widget id, and any other type
 * throws. Each branch first resets the launcher's addInfo and fills it with the target position.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.ActivityLauncher;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.ItemRequest;
import com.melnovio.theme.personalized.home.PendingAppWidgetInfo;
import com.melnovio.theme.personalized.home.R;

final class Workspace$8 implements Runnable {
    final Workspace workspace;
    final ItemRequest request;
    final long containerId;
    final long screenId;
    final ItemInfo2 item;

    Workspace$8(Workspace workspace1, ItemRequest request, long containerId, long screenId, ItemInfo2 item) {
        this.workspace = workspace1;
        this.request = request;
        this.containerId = containerId;
        this.screenId = screenId;
        this.item = item;
    }

    @Override
    public final void run() {
        workspace.pendingAdd = true;
        final DesktopLauncher launcher = workspace.launcher;
        final long container = containerId;
        final long screen = screenId;
        // The drop cell may be null; then cellX and cellY keep whatever resetAddInfo left.
        final int[] cell = workspace.dropPosition;
        // Minimum spans come from the item, while spanX and spanY come from the request in the
        // widget branch.
        final int xCount = item.minSpanX;
        final int yCount = item.minSpanY;

        switch (request.itemType) {
            case 1:
            case 6:
            case 7:
                ComponentName shortcutComponentName = request.componentName;
                launcher.resetAddInfo();
                launcher.addInfo.container = container;
                launcher.addInfo.screenId = screen;
                launcher.addInfo.dropPos = null;
                if (cell != null) {
                    launcher.addInfo.cellX = cell[0];
                    launcher.addInfo.cellY = cell[1];
                }
                Intent createShortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                createShortcutIntent.setComponent(shortcutComponentName);
                // The create-shortcut intent targets the request's component and is launched with
                // code 1 and the string resource el.
                ActivityLauncher.launch(launcher, createShortcutIntent, 1, R.string.el);
                break;
            case 4:
            case 5:
                int[] minSpan = new int[] { xCount, yCount };
                // Requests of type 4 or 5 must be PendingAppWidgetInfo, or this cast throws
                // ClassCastException.
                PendingAppWidgetInfo fmNewScreenInfo = (PendingAppWidgetInfo) request;
                launcher.resetAddInfo();
                // The request's own container and screen are set too, not only addInfo.
                fmNewScreenInfo.container = container;
                launcher.addInfo.container = container;
                fmNewScreenInfo.screenId = screen;
                launcher.addInfo.screenId = screen;
                launcher.addInfo.dropPos = null;
                launcher.addInfo.spanX = fmNewScreenInfo.spanX;
                launcher.addInfo.spanY = fmNewScreenInfo.spanY;
                if (cell != null) {
                    launcher.addInfo.cellX = cell[0];
                    launcher.addInfo.cellY = cell[1];
                }
                launcher.addInfo.minSpanX = minSpan[0];
                launcher.addInfo.minSpanY = minSpan[1];
                AppWidgetHostView boundWidget = fmNewScreenInfo.hostView;
                // A host view supplied with the request is added with its existing widget id and
                // then cleared, so a second run allocates a new id instead of reusing it.
                if (boundWidget != null) {
                    int appWidgetId = boundWidget.getAppWidgetId();
                    launcher.addAppWidget(appWidgetId, fmNewScreenInfo, boundWidget, fmNewScreenInfo.providerInfo);
                    fmNewScreenInfo.hostView = null; // consume hostView
                } else {
                    int appWidgetId = launcher.appWidgetHost.allocateAppWidgetId();
                    Bundle options = fmNewScreenInfo.options;
                    // Otherwise a new id is allocated and bound. If binding is not allowed, the
                    // provider is kept on the launcher and the system bind request (bindWidget)
                    // starts with code 11 instead.
                    boolean success = launcher.dragHandler.bindAppWidgetIdIfAllowed(appWidgetId, fmNewScreenInfo.providerInfo, options);
                    if (success) {
                        launcher.addAppWidget(appWidgetId, fmNewScreenInfo, null, fmNewScreenInfo.providerInfo);
                    } else {
                        launcher.widgetProviderInfo = fmNewScreenInfo.providerInfo;
                        launcher.bindWidget(appWidgetId, fmNewScreenInfo.componentName, launcher.widgetProviderInfo, 11);
                    }
                }
                break;
            default:
                // Any item type other than 1, 4, 5, 6 or 7 ends here with an
                // IllegalStateException.
                throw new IllegalStateException("Unknown item type: " + request.itemType);
        }
    }
}
