package com.melnovio.theme.personalized.home.safebox;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.FileFolder;
import com.melnovio.theme.personalized.home.FileGroupAdapter;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SafeBoxHelper;
import com.melnovio.theme.personalized.home.SafeBoxManager;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.safebox.lock.GuidePasswordSetActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the gallery's photos or videos by folder for picking; "hide" moves the picked ones into
 * the safe box. A folder's "more" opens SafeBoxMoreFromAddActivity to pick inside it.
 */
public class SafeBoxAddPrivateActivity extends SafeBoxHelper {
    private FileGroupAdapter adapter;
    private boolean video;
    private TextView hideButton;
    /** Selection set of the folder opened with "more". */
    private Set<FileInfo> moreSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_box_add_private);
        String fileType = getIntent().getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        video = TextUtils.equals(fileType, "FILE_TYPE_VIDEO");
        setSupportActionBar((Toolbar) findViewById(R.id.kb));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // From the guide no title is given: the photos' or videos' own.
        String title = getIntent().getStringExtra("INTENT_EXTRA_KEY_TOOLBAR_TITLE");
        getSupportActionBar().setTitle(title != null ? title : getString(video ? R.string.a6b : R.string.a62));
        hideButton = findViewById(R.id.safe_box_add_hide);
        adapter = new FileGroupAdapter(this, video ? "FILE_TYPE_VIDEO" : "FILE_TYPE_PHOTO", new FileGroupAdapter.GroupListener() {
            @Override
            public void onGroupCountChanged(int count) {
                findViewById(R.id.ann).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFileClick(FileInfo file) {
            }

            @Override
            public void onMoreClick(String title, FileFolder group, Set<FileInfo> selectedFiles) {
                moreSelection = selectedFiles;
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_EXTRA_KEY_FOLDER_NAME", title);
                bundle.putParcelableArrayList("BUNDLE_EXTRA_KEY_ALL_FILE_INFO_LIST", new ArrayList<>(group.files));
                bundle.putParcelableArrayList("BUNDLE_EXTRA_KEY_SELECTED_FILE_INFO_LIST", new ArrayList<>(selectedFiles));
                startActivityForResult(new Intent(SafeBoxAddPrivateActivity.this, SafeBoxMoreFromAddActivity.class)
                        .putExtra("INTENT_EXTRA_KEY_BUNDLE", bundle)
                        .putExtra("INTENT_EXTRA_KEY_FILE_TYPE", video ? "FILE_TYPE_VIDEO" : "FILE_TYPE_PHOTO"), 1);
            }

            @Override
            public void onLongPress() {
            }
        });
        RecyclerView recyclerView = findViewById(R.id.anq);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setGroups(SafeBoxManager.buildFolders(loadMedia()));
        adapter.setSelectionMode(true);
        // The adapter changes a group's selection (a tile, the header's icon) without a call to
        // its listener: each group's set tells the Hide button.
        for (int i = 0; i < adapter.selectedFiles.size(); i++) {
            adapter.selectedFiles.put(i, new HashSet<FileInfo>() {
                @Override
                public boolean add(FileInfo file) {
                    boolean changed = super.add(file);
                    updateHideButton();
                    return changed;
                }

                @Override
                public boolean remove(Object file) {
                    boolean changed = super.remove(file);
                    updateHideButton();
                    return changed;
                }

                @Override
                public boolean removeAll(Collection<?> files) {
                    boolean changed = super.removeAll(files);
                    updateHideButton();
                    return changed;
                }
            });
        }
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileInfo> selected = new ArrayList<>(adapter.getSelectedFiles());
                if (selected.isEmpty()) {
                    return;
                }
                SafeBoxManager.getInstance().hide(selected, video);
                Toast.makeText(SafeBoxAddPrivateActivity.this, R.string.safe_box_hidden, Toast.LENGTH_SHORT).show();
                // The first photos hidden from the guide: a password is set next, ending on the safe box.
                if (!AppLockProvider.isPasswordSet()) {
                    startActivity(new Intent(SafeBoxAddPrivateActivity.this, GuidePasswordSetActivity.class)
                            .putExtra("INTENT_EXTRA_IS_FROM_SAFE_BOX", true));
                }
                finish();
            }
        });
        updateHideButton();
    }

    /** The gallery's photos or videos, newest first. */
    private List<FileInfo> loadMedia() {
        List<FileInfo> files = new ArrayList<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        files.add(new FileInfo(path, path, cursor.getLong(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        Collections.sort(files);
        return files;
    }

    private void updateHideButton() {
        hideButton.setText(getString(R.string.safe_box_hide_count, adapter.getSelectedFiles().size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && moreSelection != null) {
            Bundle bundle = data.getBundleExtra("INTENT_EXTRA_KEY_BUNDLE");
            List<FileInfo> selected = bundle.getParcelableArrayList("BUNDLE_EXTRA_KEY_SELECTED_FILE_INFO_LIST");
            moreSelection.clear();
            if (selected != null) {
                moreSelection.addAll(selected);
            }
            adapter.notifyDataSetChanged();
            updateHideButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
