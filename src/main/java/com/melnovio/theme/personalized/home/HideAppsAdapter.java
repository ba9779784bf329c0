package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden apps: the drawer's loaded apps whose short component name is in HideAppsPrefs, one label a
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
    /** While choosing, every app shows and a tap hides or shows it; otherwise only hidden apps. */
    private boolean choosing;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public HideAppsAdapter(Context context, int columns) {
        gridHelper = new GridHelper(context, columns);
        refresh();
    }

    public List<AppInfo2> getApps() {
        return apps;
    }

    /** Taps on a hidden app (to start it) and long presses (to drag it) go to these. */
    public void setListeners(View.OnClickListener click, View.OnLongClickListener longClick) {
        clickListener = click;
        longClickListener = longClick;
    }

    public boolean isChoosing() {
        return choosing;
    }

    public void setChoosing(boolean choosing) {
        this.choosing = choosing;
        refresh();
    }

    /** Reads the hidden list again and redraws. */
    public void refresh() {
        List<String> hidden = HideAppsPrefs.getHiddenApps();
        apps.clear();
        for (AppInfo info : new ArrayList<>(AppEnvironment.getInstance().model.dataModel.appInfos)) {
            AppInfo2 app = info.makeShortcut();
            if (app.componentName != null && (choosing || hidden.contains(app.componentName.flattenToShortString()))) {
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
        final AppInfo2 app = apps.get(position);
        final String component = app.componentName.flattenToShortString();
        TextView view = (TextView) holder.itemView;
        view.setText(app.title);
        view.setTag(app);
        if (choosing) {
            view.setSelected(HideAppsPrefs.isHidden(component));
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    view.isSelected() ? R.drawable.hide_apps_checked : R.drawable.hide_apps_unchecked);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HideAppsPrefs.setHidden(component, !HideAppsPrefs.isHidden(component));
                    notifyItemChanged(apps.indexOf(app));
                }
            });
            view.setOnLongClickListener(null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
