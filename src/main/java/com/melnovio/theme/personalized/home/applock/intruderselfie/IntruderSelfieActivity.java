package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.CameraPermissionClickListener;
import com.melnovio.theme.personalized.home.IntruderDeleteMenuListener;
import com.melnovio.theme.personalized.home.IntruderDetailClickListener;
import com.melnovio.theme.personalized.home.IntruderScrollListener;
import com.melnovio.theme.personalized.home.IntruderSettingsMenuListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.view.SmartScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Gallery of the intruder pictures (files/Intruder Selfies, named package_yyyyMMdd-HHmmss.jpg),
 * newest first. Without the camera permission it asks for it first.
 */
public class IntruderSelfieActivity extends BaseActivity2 {
    public enum PageState {PERMISSION, EMPTY, LIST}

    public View actionBarBackground;
    public IntruderAdapter adapter;
    private View permissionView;
    private View emptyView;
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_selfie);
        Toolbar toolbar = findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.intruder_selfie_title);
        actionBarBackground = findViewById(R.id.intruder_action_bar_background);
        actionBarBackground.setAlpha(0f);
        ((SmartScrollView) findViewById(R.id.intruder_scroll)).setOnScrollChangedListener(new IntruderScrollListener(this));
        permissionView = findViewById(R.id.intruder_permission);
        emptyView = findViewById(R.id.intruder_empty);
        findViewById(R.id.intruder_permission_button).setOnClickListener(new CameraPermissionClickListener(this));
        listView = findViewById(R.id.intruder_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setNestedScrollingEnabled(false);
        adapter = new IntruderAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.records.clear();
        adapter.records.addAll(loadRecords(this));
        adapter.notifyDataSetChanged();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setPageState(PageState.PERMISSION);
        } else {
            setPageState(adapter.records.isEmpty() ? PageState.EMPTY : PageState.LIST);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.intruder_selfie, menu);
        menu.findItem(R.id.intruder_menu_delete).setOnMenuItemClickListener(new IntruderDeleteMenuListener(this));
        menu.findItem(R.id.intruder_menu_settings).setOnMenuItemClickListener(new IntruderSettingsMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGranted();
        }
    }

    public void onCameraPermissionGranted() {
        AppLockProvider.setIntruderSelfieEnabled(true);
        setPageState(adapter.records.isEmpty() ? PageState.EMPTY : PageState.LIST);
    }

    public void setPageState(PageState state) {
        permissionView.setVisibility(state == PageState.PERMISSION ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == PageState.EMPTY ? View.VISIBLE : View.GONE);
        listView.setVisibility(state == PageState.LIST ? View.VISIBLE : View.GONE);
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    /** The saved intruder pictures, newest first. */
    static List<IntruderAdapter.IntruderRecord> loadRecords(android.content.Context context) {
        List<IntruderAdapter.IntruderRecord> records = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), "Intruder Selfies").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                int split = name.lastIndexOf('_');
                if (split > 0 && name.endsWith(".jpg")) {
                    records.add(new IntruderAdapter.IntruderRecord(file.getAbsolutePath(),
                            name.substring(0, split), name.substring(split + 1, name.length() - 4)));
                }
            }
        }
        Collections.sort(records, new java.util.Comparator<IntruderAdapter.IntruderRecord>() {
            @Override
            public int compare(IntruderAdapter.IntruderRecord a, IntruderAdapter.IntruderRecord b) {
                return b.time.compareTo(a.time);
            }
        });
        return records;
    }

    public static final class IntruderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final IntruderSelfieActivity activity;
        public final List<IntruderRecord> records = new ArrayList<>();

        IntruderAdapter(IntruderSelfieActivity activity) {
            this.activity = activity;
        }

        public static final class IntruderRecord {
            public final String imagePath;
            public final String packageName;
            /** yyyyMMdd-HHmmss */
            public final String time;

            IntruderRecord(String imagePath, String packageName, String time) {
                this.imagePath = imagePath;
                this.packageName = packageName;
                this.time = time;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.intruder_selfie_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IntruderRecord record = records.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.intruder_item_image)).setImageBitmap(BitmapFactory.decodeFile(record.imagePath));
            CharSequence label = record.packageName;
            try {
                label = activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(record.packageName, 0));
            } catch (PackageManager.NameNotFoundException ignored) {
                // shows the package name
            }
            ((TextView) holder.itemView.findViewById(R.id.intruder_item_text)).setText(
                    activity.getString(R.string.intruder_selfie_record, label, record.time));
            holder.itemView.findViewById(R.id.intruder_item_detail).setOnClickListener(new IntruderDetailClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
