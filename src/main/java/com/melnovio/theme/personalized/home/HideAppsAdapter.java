package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden apps: the loaded apps whose short component name is in HideAppsPrefs, one label a
 * cell, in a grid whose column count gridHelper sets.
 */
public class HideAppsAdapter extends RecyclerView.Adapter<HideAppsAdapter.Holder> {

    /** Keeps the grid's column count; the hide-apps list uses its layoutManager. */
    public static final class GridHelper {
        public final GridLayoutManager layoutManager;

        GridHelper(Context context, int columns) {
            layoutManager = new GridLayoutManager(context, Math.max(1, columns));
        }

        public void setColumnCount(int columns) {
            layoutManager.setSpanCount(Math.max(1, columns));
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public final GridHelper gridHelper;
    private final ArrayList<AppInfo2> apps = new ArrayList<>();

    public HideAppsAdapter(Context context, int columns) {
        gridHelper = new GridHelper(context, columns);
        refresh();
    }

    public List<AppInfo2> getApps() {
        return apps;
    }

    /** Reads the hidden list again and redraws. */
    public void refresh() {
        List<String> hidden = HideAppsPrefs.getHiddenApps();
        apps.clear();
        for (AppInfo2 app : ComponentUid.getAllApps()) {
            if (app.componentName != null && hidden.contains(app.componentName.flattenToShortString())) {
                apps.add(app);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo2 app = apps.get(position);
        ((TextView) holder.itemView).setText(app.title);
        holder.itemView.setTag(app);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
