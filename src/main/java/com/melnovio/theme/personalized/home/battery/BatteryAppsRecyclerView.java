/*
 * A RecyclerView of app items whose adapter and layout manager come from a BatteryAppsAdapter
 * created once inflation finishes; setApps replaces the adapter's items wholesale.
 */
package com.melnovio.theme.personalized.home.battery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.AppItemInfo;
import com.melnovio.theme.personalized.home.BatteryAppsAdapter;

import java.util.List;

public class BatteryAppsRecyclerView extends RecyclerView {

    BatteryAppsAdapter adapter;

    public BatteryAppsRecyclerView(Context context) {
        this(context, null);
    }

    public BatteryAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryAppsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is created here rather than in a constructor, so setApps does nothing until
        // the view has been inflated from XML.
        adapter = new BatteryAppsAdapter(getContext());
        setAdapter(adapter);
        setLayoutManager(adapter.layoutManager);
    }

    public final void setApps(List<AppItemInfo> list) {
        if (adapter != null) {
            BatteryAppsAdapter appsAdapter = adapter;
            // Clears and then copies the list, so later changes to the caller's list are not
            // shown; notifyDataSetChanged rebinds every row.
            appsAdapter.items.clear();
            appsAdapter.items.addAll(list);
            appsAdapter.notifyDataSetChanged();
        }
    }
}
