/*
 * Shows a four-column grid of hidden files handed in through the launching intent and lets the
 * user open one in a full-screen viewer or pick several to delete or unhide. The activity owns the
 * selectMode flag, and the adapter reads it on every bind to decide whether a tap opens the file
 * or toggles its selection. setSelectMode is the single switch between the two modes: it retitles
 * the menu item, shows or hides the bottom bar, drops the selection when leaving, and rebinds
 * every item. The delete and unhide buttons pass the adapter's selection list to SafeBoxManager
 * and then remove those entries from the grid. setSelectMode uses the stored menu, so it relies on
 * onCreateOptionsMenu having run first.
 */
package com.melnovio.theme.personalized.home.safebox;

import com.melnovio.theme.personalized.home.LuckyDrawRequestOptions;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.GroupTitleFormatter;
import com.melnovio.theme.personalized.home.SafeBoxHelper;
import com.melnovio.theme.personalized.home.SafeBoxManager;
import android.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class SafeBoxMoreFromHomeActivity extends SafeBoxHelper {
    /**
     * Kept from onCreateOptionsMenu so setSelectMode can retitle the select item later; it stays
     * null until the options menu has been inflated.
     */
    private Menu menu;
    /**
     * Read by the adapter during each bind, so changing it has no visible effect until the items
     * are rebound.
     */
    private boolean selectMode;
    private FileAdapter adapter;
    private View bottomBar;
    /**
     * Passed on unchanged to the full-screen viewer for each file opened.
     */
    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get params
        this.fileType = this.getIntent().getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE");
        // An absent or empty extra falls back to the photo type.
        if (TextUtils.isEmpty(this.fileType)) {
            this.fileType = "FILE_TYPE_PHOTO";
        }
        // The folder name from this bundle becomes the toolbar title, and its file list fills the
        // grid.
        Bundle bundle = this.getIntent().getBundleExtra("INTENT_EXTRA_KEY_BUNDLE");
        String folderName = bundle.getString("BUNDLE_EXTRA_KEY_FOLDER_NAME");
        List<FileInfo> allFileInfos = bundle.getParcelableArrayList("BUNDLE_EXTRA_KEY_ALL_FILE_INFO_LIST");
        // A missing list becomes an empty one, so the grid simply shows nothing.
        if (allFileInfos == null) {
            allFileInfos = new ArrayList<>();
        }

        // setup view
        setContentView(R.layout.dc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(folderName);
        RecyclerView listView = (RecyclerView) findViewById(R.id.jh);
        listView.setLayoutManager(new GridLayoutManager(this, 4));
        listView.setHasFixedSize(true);
        // The adapter copies these entries into its own list, so later removals do not touch the
        // list read from the bundle.
        adapter = new FileAdapter(this, allFileInfos);
        // These callbacks only fire outside select mode, because onBindViewHolder attaches the
        // open and long-press handlers only in that mode.
        adapter.listener = new OnItemActionListener() {
            @Override
            public void onItemClick(FileInfo fileInfo) {
                if (fileInfo != null) {
                    Bundle b = new Bundle();
                    b.putParcelable("BUNDLE_EXTRA_KEY_A_FILE_INFO", fileInfo);
                    startActivity(new Intent(SafeBoxMoreFromHomeActivity.this, SafeBoxCompleteShowActivity.class)
                            .putExtra("INTENT_EXTRA_KEY_BUNDLE", b)
                            .putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType));
                }
            }

            @Override
            public void onItemLongClick() {
                // A long press only switches modes; the pressed item is not added to the
                // selection.
                setSelectMode(true);
            }
        };
        listView.setAdapter(adapter);

        // The bottom bar holds the delete and unhide buttons and is visible only while select mode
        // is on.
        bottomBar = findViewById(R.id.z5);

        final View buttonDelete = findViewById(R.id.ym);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter's live selection list, not a copy, so it is the same object
                // that removeFiles later clears.
                final List<FileInfo> selectFiles = adapter.selectedFiles;
                // With nothing selected the tap does nothing and no dialog appears.
                if (selectFiles.size() > 0) {
                    GroupTitleFormatter.confirmAction(SafeBoxMoreFromHomeActivity.this, "USER_DELETE", new Runnable() {
                        @Override
                        public void run() {
                            // The files are deleted first and the grid is updated afterwards,
                            // while selectFiles still holds the entries to remove.
                            SafeBoxManager.getInstance().deleteFiles(selectFiles);
                            Toast.makeText(AppContext.getAppContext(), R.string.adl, Toast.LENGTH_SHORT).show();
                            adapter.removeFiles(selectFiles);
                        }
                    });
                }
            }
        });
        View buttonUnhide = findViewById(R.id.yp);
        buttonUnhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<FileInfo> selectFiles = adapter.selectedFiles;
                if (selectFiles.size() > 0) {
                    // When the confirmation is marked as skipped, unhiding runs at once. Otherwise
                    // the work is deferred to the confirm dialog's Runnable and showPrompt is
                    // called as well.
                    if (!GroupTitleFormatter.isConfirmSkipped()) {
                        GroupTitleFormatter.confirmAction(SafeBoxMoreFromHomeActivity.this, "USER_UNHIDE", new Runnable() {
                            @Override
                            public void run() {
                                SafeBoxManager.getInstance().unhideFiles(selectFiles);
                                Toast.makeText(AppContext.getAppContext(), R.string.adm, Toast.LENGTH_SHORT).show();
                                adapter.removeFiles(selectFiles);
                            }
                        });
                        GroupTitleFormatter.showPrompt();
                    } else {
                        SafeBoxManager.getInstance().unhideFiles(selectFiles);
                        Toast.makeText(AppContext.getAppContext(), R.string.adm, Toast.LENGTH_SHORT).show();
                        adapter.removeFiles(selectFiles);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.n, menu);
        // The menu is stored for setSelectMode, which looks up the select item by id.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home button closes the activity.
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.bip:   // select files
                // The same item both enters and leaves select mode; setSelectMode swaps its title
                // between cancel and R.string.a66.
                setSelectMode(!this.selectMode);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // If request 6635 comes back cancelled, this activity closes as well; any other result
            // is ignored.
            case 6635:
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, Back first leaves select mode and a second Back closes the activity.
        if (this.selectMode) {
            this.setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the screen into or out of select mode. For example, entering shows the bottom bar and
     * retitles the item to cancel; leaving hides the bar, empties the selection and restores the
     * title.
     */
    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (selectMode) {
            this.menu.findItem(R.id.bip).setTitle(android.R.string.cancel);
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.menu.findItem(R.id.bip).setTitle(R.string.a66);
            this.bottomBar.setVisibility(View.GONE);
        }
        // The selection is cleared only when leaving select mode, so re-entering it always starts
        // with nothing checked.
        if (!selectMode) {
            this.adapter.selectedFiles.clear();
        }
        // A full rebind is needed because each bound item keeps the click listeners chosen for the
        // previous mode.
        this.adapter.notifyDataSetChanged();
    }

    interface OnItemActionListener {
        void onItemClick(FileInfo fileInfo);

        void onItemLongClick();
    }

    /**
     * Holds its own copy of the file list plus the current selection. Membership checks on both
     * lists go through FileInfo.equals.
     */
    final class FileAdapter extends RecyclerView.Adapter {
        OnItemActionListener listener;

        private List<FileInfo> allFiles = new ArrayList<>();
        private Context context;

        /**
         * Shared with the activity's button handlers, which read it directly.
         */
        List<FileInfo> selectedFiles = new ArrayList<>();

        FileAdapter(Context context, List<FileInfo> files) {
            this.context = context;
            this.allFiles.addAll(files);
        }

        /**
         * removeAll must run before clear, because callers pass selectedFiles itself; in the
         * reverse order nothing would be removed. For example, with files [a,b,c] and selection
         * [a,c], the result is files [b] and an empty selection.
         */
        final void removeFiles(List<FileInfo> removingFiles) {
            allFiles.removeAll(removingFiles);
            selectedFiles.clear();
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is inflated without a parent, so it gets no layout params from the
            // RecyclerView.
            return new ItemViewHolder(View.inflate(this.context, R.layout.ll, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final FileInfo _file = allFiles.get(position);
                // Recycled holders still carry the previous position's state, so the views are
                // reset before this file's state is applied; the thumbnail ends up visible.
                itemHolder.thumbnail.setVisibility(View.GONE);
                itemHolder.thumbnail.setImageDrawable(null);
                itemHolder.checkIcon.setVisibility(View.GONE);
                itemHolder.selectedMark.setVisibility(View.GONE);
                itemHolder.thumbnail.setVisibility(View.VISIBLE);
                ((LuckyDrawRequestManager) ImageLoader.with(this.context))
                        .load(_file.path)
                        .apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
                        .into(itemHolder.thumbnail);
                if (SafeBoxMoreFromHomeActivity.this.selectMode) {
                    itemHolder.checkIcon.setVisibility(View.VISIBLE);
                    // The check icon and the selected overlay reflect whether this file is already
                    // in the selection when the item is bound.
                    if (this.selectedFiles.contains(_file)) {
                        itemHolder.checkIcon.setImageResource(R.drawable.tz);
                        itemHolder.selectedMark.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.checkIcon.setImageResource(R.drawable.u2);
                        itemHolder.selectedMark.setVisibility(View.GONE);
                    }
                    // A tap toggles this file in the selection and updates only this holder's
                    // icons, without notifying the adapter.
                    itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedFiles.contains(_file)) {
                                selectedFiles.remove(_file);
                                itemHolder.checkIcon.setImageResource(R.drawable.u2);
                                itemHolder.selectedMark.setVisibility(View.GONE);
                            } else {
                                selectedFiles.add(_file);
                                itemHolder.checkIcon.setImageResource(R.drawable.tz);
                                itemHolder.selectedMark.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // set file item click actions
                    itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(_file);
                            }
                        }
                    });
                    itemHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onItemLongClick();
                            }
                            // Returning true consumes the long press, so Android does not also
                            // deliver a click that would open the file.
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.allFiles.size();
        }

        /**
         * Caches the thumbnail, the selected overlay and the check icon looked up from the item
         * layout.
         */
        final class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            View selectedMark;
            AppCompatImageView checkIcon;

            ItemViewHolder(View item) {
                super(item);
                this.thumbnail = (ImageView) item.findViewById(R.id.nt);
                this.selectedMark = item.findViewById(R.id.auy);
                this.checkIcon = (AppCompatImageView) item.findViewById(R.id.auz);
            }
        }
    }
}
