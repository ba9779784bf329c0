package com.melnovio.theme.personalized.home.notificationcleaner.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.NotificationSwitchClickListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.UnblockAppClickListener;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification cleaner's settings: the ignore-list switch, then every launchable app with
 * whether its notifications are cleaned (checked) or kept (on the unblock list).
 */
public class NotificationSettingActivity extends BaseActivity {

    public View emptyView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    View tipView;
    final List<AppHolder> apps = new ArrayList<>();

    public static View getTipView(NotificationSettingActivity activity) {
        return activity.tipView;
    }

    public static final class SettingsHolder {
        public final NotificationSettingActivity activity;

        SettingsHolder(NotificationSettingActivity activity) {
            this.activity = activity;
        }
    }

    public static final class AppHolder {
        public final String packageName;
        public final CharSequence label;
        public boolean selected;

        AppHolder(String packageName, CharSequence label, boolean selected) {
            this.packageName = packageName;
            this.label = label;
            this.selected = selected;
        }
    }

    public static final class SwitchHolder extends RecyclerView.ViewHolder {
        public final CompoundButton toggle;

        SwitchHolder(View view) {
            super(view);
            toggle = (CompoundButton) view.findViewById(R.id.notification_settings_toggle);
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final CheckBox checkBox;
        final ImageView icon;
        final TextView label;

        RowHolder(View view) {
            super(view);
            container = view.findViewById(R.id.notification_settings_app_cleaned);
            checkBox = (CheckBox) view.findViewById(R.id.notification_settings_app_check);
            icon = (ImageView) view.findViewById(R.id.notification_settings_app_icon);
            label = (TextView) view.findViewById(R.id.notification_settings_app_label);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings);
        tipView = findViewById(R.id.notification_settings_tip);
        emptyView = findViewById(R.id.notification_settings_empty);
        if (NotificationCleanerProvider.hasSeenOrganizer()) {
            tipView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(NotificationCleanerProvider.isOrganizerEnabled() ? View.GONE : View.VISIBLE);

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || contains(packageName)) {
                continue;
            }
            apps.add(new AppHolder(packageName, info.loadLabel(pm), NotificationCleanerProvider.isBlockedPackage(packageName)));
        }

        final SettingsHolder settings = new SettingsHolder(this);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return viewType == 0
                        ? new SwitchHolder(inflater.inflate(R.layout.notification_settings_switch, parent, false))
                        : new RowHolder(inflater.inflate(R.layout.notification_settings_app, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof SwitchHolder) {
                    SwitchHolder switchHolder = (SwitchHolder) holder;
                    switchHolder.toggle.setChecked(NotificationCleanerProvider.isOrganizerEnabled());
                    switchHolder.itemView.setOnClickListener(new NotificationSwitchClickListener(settings, switchHolder));
                    return;
                }
                RowHolder row = (RowHolder) holder;
                AppHolder app = apps.get(position - 1);
                row.label.setText(app.label);
                try {
                    row.icon.setImageDrawable(getPackageManager().getApplicationIcon(app.packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    row.icon.setImageDrawable(null);
                }
                row.container.setVisibility(app.selected ? View.VISIBLE : View.GONE);
                row.checkBox.setChecked(app.selected);
                row.itemView.setOnClickListener(new UnblockAppClickListener(settings, app, row));
            }

            @Override
            public int getItemCount() {
                return apps.size() + 1;
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.notification_settings_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private boolean contains(String packageName) {
        for (AppHolder app : apps) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
