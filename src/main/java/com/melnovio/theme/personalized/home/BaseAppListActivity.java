package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A settings list of apps with a badge switch each (AppEntry rows, from getInitialItems): type 0
 * is the switch of the whole feature, type 1 a section header, type 2 an app.
 */
public abstract class BaseAppListActivity extends BaseSettingsActivity {
    protected AppListAdapter adapter;

    /** The rows of the list, built once when the screen opens. */
    protected abstract List<AppEntry> getInitialItems();

    @Override
    protected int getLayoutResId() {
        return R.layout.app_list_activity;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_list_badges;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = findViewById(R.id.app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(getInitialItems());
        list.setAdapter(adapter);
    }

    /** The launchable activities of the other installed apps. */
    protected List<ResolveInfo> getExternalLaunchers() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            if (!getPackageName().equals(info.activityInfo.packageName)) {
                infos.add(info);
            }
        }
        return infos;
    }

    public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<AppEntry> items;
        /** The apps whose badge the user turned on on this screen. */
        public final Set<String> checkedPackages = new HashSet<>();

        AppListAdapter(List<AppEntry> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.app_list_header_item : R.layout.app_list_switch_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppEntry item = items.get(position);
            View view = holder.itemView;
            if (item.type == 1) {
                ((TextView) view.findViewById(R.id.app_list_header_title)).setText(item.data.key);
                ((TextView) view.findViewById(R.id.app_list_header_summary)).setText(item.data.value);
                return;
            }
            ImageView icon = view.findViewById(R.id.app_list_icon);
            TextView label = view.findViewById(R.id.app_list_label);
            SwitchCompat toggle = view.findViewById(R.id.app_list_switch);
            toggle.setOnCheckedChangeListener(null);
            if (item.type == 0) {
                icon.setVisibility(View.GONE);
                label.setText(R.string.app_list_badges);
                toggle.setEnabled(true);
                toggle.setChecked(AppUtils.isBadgeEnabled());
                toggle.setOnCheckedChangeListener((button, checked) -> {
                    AppUtils.setBadgeEnabled(checked);
                    notifyDataSetChanged();
                });
                return;
            }
            final ComponentName component = new ComponentName(item.resolveInfo.activityInfo.packageName,
                    item.resolveInfo.activityInfo.name);
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(item.resolveInfo.loadIcon(getPackageManager()));
            label.setText(item.resolveInfo.loadLabel(getPackageManager()));
            toggle.setEnabled(AppUtils.isBadgeEnabled());
            toggle.setChecked(AppUtils.isBadgeAllowed(component));
            toggle.setOnCheckedChangeListener((button, checked) -> {
                AppUtils.setBadgeEnabled(component, checked);
                if (checked) {
                    checkedPackages.add(component.getPackageName());
                } else {
                    checkedPackages.remove(component.getPackageName());
                }
            });
        }
    }
}
