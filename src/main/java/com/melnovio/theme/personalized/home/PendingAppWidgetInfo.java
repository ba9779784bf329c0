package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;

/**
 * A widget picked to be added: its provider, its size in cells and, when the picker already
 * bound it, its host view. Binding options go with the bind request.
 */
public class PendingAppWidgetInfo extends ItemRequest {

    public final LauncherAppWidgetProviderInfo providerInfo;
    public AppWidgetHostView hostView;
    public Bundle options;

    public PendingAppWidgetInfo(Context context, LauncherAppWidgetProviderInfo providerInfo) {
        super(providerInfo.isCustomWidget ? 5 : 4, providerInfo.provider);
        this.providerInfo = providerInfo;
        spanX = providerInfo.spanX;
        spanY = providerInfo.spanY;
        minSpanX = providerInfo.minSpanX;
        minSpanY = providerInfo.minSpanY;
    }
}
