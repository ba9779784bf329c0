/*
 * Shows the files of one folder in a four column grid and lets the user pick some, then returns
 * the folder name and the picked files as the activity result. The file type comes from an extra
 * and defaults to photo. The full and selected lists come from the intent bundle, or, when absent
 * there, from parcel files in a bridge directory that are deleted as they are read. FileAdapter
 * owns the selection list; each tap or select-all reports the new count through SelectionListener
 * to update the count view. Tapping that view sends the selection back with RESULT_OK, and the
 * home button ends with RESULT_CANCELED.
 */
package com.melnovio.theme.personalized.home.safebox;

import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.SafeBoxHelper;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.AppIconLoader;
import android.support.v7.app.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SafeBoxMoreFromAddActivity extends SafeBoxHelper {
    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        // A null or empty extra both fall back to the photo type, so later checks only need to
        // test for the video type.
        fileType = TextUtils.isEmpty(type) ? "FILE_TYPE_PHOTO" : type;
        Bundle intentExtra = getIntent().getBundleExtra("INTENT_EXTRA_KEY_BUNDLE");
        String folderName = intentExtra.getString("BUNDLE_EXTRA_KEY_FOLDER_NAME");
        ArrayList<FileInfo> allFiles = intentExtra.getParcelableArrayList("BUNDLE_EXTRA_KEY_ALL_FILE_INFO_LIST");
        ArrayList<FileInfo> selectedFiles = intentExtra.getParcelableArrayList("BUNDLE_EXTRA_KEY_SELECTED_FILE_INFO_LIST");
        // A list missing from the bundle is read from its bridge file; when neither source has it,
        // an empty list is used so the adapter and the count still work.
        if (allFiles == null) {
            ArrayList<FileInfo> list_ = loadSavedList("all_file_info");
            allFiles = list_ == null ? new ArrayList<FileInfo>() : list_;
        }
        if (selectedFiles == null) {
            ArrayList<FileInfo> list_ = loadSavedList("selected_file_info");
            selectedFiles = list_ == null ? new ArrayList<FileInfo>() : list_;
        }
        setContentView(R.layout.db);
        Toolbar toolbar = findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(folderName);
        ActivityUtils.setStatusBarColorCompat(this, R.color.cx);
        RecyclerView fileList = findViewById(R.id.jh);
        fileList.setLayoutManager(new GridLayoutManager(this, 4));
        fileList.setHasFixedSize(true);
        adapter = new SafeBoxMoreFromAddActivity.FileAdapter(this, allFiles, selectedFiles);
        adapter.listener = new SafeBoxMoreFromAddActivity.SelectionListener() {
            @Override
            public void onSelectionChanged(int count) {
                updateCount(count);
            }
        };
        fileList.setAdapter(adapter);
        countView = findViewById(R.id.z4);
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_EXTRA_KEY_FOLDER_NAME", folderName);
                // The selection is copied into an ArrayList because putParcelableArrayList takes
                // that type, while the adapter holds a List.
                ArrayList<FileInfo> list = new ArrayList<>(adapter.selectedFiles);
                bundle.putParcelableArrayList("BUNDLE_EXTRA_KEY_SELECTED_FILE_INFO_LIST", list);
                setResult(RESULT_OK, new Intent().putExtra("INTENT_EXTRA_KEY_BUNDLE", bundle));
                finish();
            }
        });
        // Sets the initial label from the incoming selection, because the listener fires only on
        // later changes.
        updateCount(selectedFiles.size());
    }

    private ArrayList<FileInfo> loadSavedList(String name) {
        // The list is stored as raw Parcel bytes in a file named after the list, inside the bridge
        // directory.
        File bridgeDir = AppIconLoader.getBridgeDirectory("data_bridge");
        File file = new File(bridgeDir, name);
        ArrayList<FileInfo> list = null;
        if (file.exists()) {
            byte[] bytes = AppIconLoader.readFileBytes(file);
            // The file is deleted right after reading, so each saved list can be loaded only once;
            // a second call with the same name returns null unless the file is written again.
            file.delete();
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);//must required to retun him to beginning of parcelable object for read data.
                // The activity class loader is passed so the parcel can rebuild the FileInfo
                // items.
                list = parcel.readArrayList(getClassLoader());
            } finally {
                // The parcel is recycled in finally so it goes back to the pool even if
                // unmarshalling throws.
                parcel.recycle();
            }
        }
        return list;
    }

    private TextView countView;
    private SafeBoxMoreFromAddActivity.FileAdapter adapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bin:
                // Select-all replaces the selection with every file, so no file ends up in it
                // twice, then reports the count and rebinds every cell to show the checks.
                adapter.selectedFiles.clear();
                adapter.selectedFiles.addAll(adapter.files);
                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged(adapter.selectedFiles.size());
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void updateCount(int count) {
        // The count is formatted into the label string, for example 3 selected files gives that
        // string with 3 filled in.
        countView.setText(getResources().getString(R.string.a5q, count));
    }

    final class FileAdapter extends RecyclerView.Adapter {

        List<FileInfo> files = new ArrayList<>();
        List<FileInfo> selectedFiles = new ArrayList<>();
        private Context context;
        SafeBoxMoreFromAddActivity.SelectionListener listener;

        /**
         * Both lists are copied into the adapter's own lists, so taps and select-all never change
         * the lists passed in.
         */
        FileAdapter(Context context, List<FileInfo> files, List<FileInfo> selection) {
            this.context = context;
            this.files.addAll(files);
            selectedFiles.addAll(selection);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.lk, null);
            return new FileAdapter.FileViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FileAdapter.FileViewHolder) {
                FileAdapter.FileViewHolder holder1 = (FileAdapter.FileViewHolder) holder;
                final FileInfo file = files.get(position);
                // Recycled holders may still show an old file's image and check state, so every
                // view is reset before it is bound again.
                holder1.thumbnail.setVisibility(View.GONE);
                holder1.thumbnail.setImageDrawable(null);
                holder1.checkIcon.setVisibility(View.GONE);
                holder1.checkBackground.setVisibility(View.GONE);
                // The video views exist only for the video type, since the holder looks them up
                // only then; every access is guarded by the same type test.
                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    holder1.videoIcon.setVisibility(View.GONE);
                    holder1.durationView.setVisibility(View.GONE);
                }
                holder1.thumbnail.setVisibility(View.VISIBLE);
                ((LuckyDrawRequestManager) ImageLoader.with(context)).load(file.path).apply(LuckyDrawRequestOptions.THUMBNAIL).into(holder1.thumbnail);
                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    holder1.videoIcon.setVisibility(View.VISIBLE);
                    holder1.durationView.setVisibility(View.VISIBLE);
                }
                holder1.checkIcon.setVisibility(View.VISIBLE);
                final SafeBoxMoreFromAddActivity.FileAdapter.FileViewHolder finalHolder = holder1;
                // Membership uses FileInfo.equals through contains, so the incoming selection must
                // be equal to entries of the full list to show as checked.
                if (selectedFiles.contains(file)) {
                    holder1.checkIcon.setImageResource(R.drawable.tz);
                    holder1.checkBackground.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkIcon.setImageResource(R.drawable.u2);
                    holder1.checkBackground.setVisibility(View.GONE);
                }

                holder1.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap flips the file's membership and updates only this cell's views
                        // instead of rebinding, then reports the new count; for example two
                        // selected files and a tap on an unselected one gives a count of 3.
                        if (selectedFiles.contains(file)) {
                            selectedFiles.remove(file);
                            finalHolder.checkIcon.setImageResource(R.drawable.u2);
                            finalHolder.checkBackground.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onSelectionChanged(selectedFiles.size());
                            }
                        } else {
                            selectedFiles.add(file);
                            finalHolder.checkIcon.setImageResource(R.drawable.tz);
                            finalHolder.checkBackground.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onSelectionChanged(selectedFiles.size());
                            }
                        }
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            return files.size();
        }

        final class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            View checkBackground;
            AppCompatImageView checkIcon;
            View videoIcon;
            AppCompatImageView durationView;

            FileViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.nt);
                checkBackground = view.findViewById(R.id.auy);
                checkIcon = view.findViewById(R.id.auz);
                // The video icon and duration views are left null for photos, matching the guarded
                // use in onBindViewHolder.
                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    videoIcon = view.findViewById(R.id.auv);
                    durationView = view.findViewById(R.id.auw);
                }
            }
        }

    }

    /**
     * Receives the number of selected files after every change made by the adapter or by
     * select-all.
     */
    interface SelectionListener {
        void onSelectionChanged(int count);
    }
}
