package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the apps that drain the battery, each its icon and label, in a vertical list.
 */
public class BatteryAppsAdapter extends RecyclerView.Adapter<BatteryAppsAdapter.AppHolder> {

    public final List<AppItemInfo> items = new ArrayList<>();
    public final LinearLayoutManager layoutManager;
    private final Context context;

    public BatteryAppsAdapter(Context context) {
        this.context = context;
        layoutManager = new LinearLayoutManager(context);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(DisplayUtils2.dpToPx(12f));
        row.setPadding(DisplayUtils2.dpToPx(16f), DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(16f), DisplayUtils2.dpToPx(8f));
        return new AppHolder(row);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppItemInfo item = items.get(position);
        TextView row = (TextView) holder.itemView;
        if (item.icon != null) {
            int size = DisplayUtils2.dpToPx(36f);
            item.icon.setBounds(0, 0, size, size);
        }
        row.setCompoundDrawables(item.icon, null, null, null);
        row.setText(item.label != null ? item.label : item.packageName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class AppHolder extends RecyclerView.ViewHolder {
        AppHolder(TextView itemView) {
            super(itemView);
        }
    }
}
