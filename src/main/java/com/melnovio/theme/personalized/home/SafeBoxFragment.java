/*
 * Shows the safe-box files of one type, grouped by folder, with buttons to add, delete and unhide
 * them. newInstance stores the type in the arguments, and onCreate reads it back. onCreateView
 * builds the views and a FileGroupAdapter whose callbacks open the detail screens and report edit
 * mode through ActionStateListener. onStart loads the folders on a background task and hands them
 * to the adapter, and onDetach logs the file count as a range. The callbacks, onStart and onDetach
 * all use the adapter and views that onCreateView stores in fields, so they rely on it having run
 * first.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.safebox.FileInfo;
import com.melnovio.theme.personalized.home.safebox.SafeBoxAddPrivateActivity;
import com.melnovio.theme.personalized.home.safebox.SafeBoxCompleteShowActivity;
import com.melnovio.theme.personalized.home.safebox.SafeBoxMoreFromHomeActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class SafeBoxFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ProgressBar progressBar;
    /**
     * Set in onAttach; used as the context for starting screens, building the hint dialog and the
     * load task.
     */
    Activity activity;
    /**
     * Assigned from outside and may stay null; every call checks for null first. It gets true on a
     * long press and false when the last group disappears.
     */
    public ActionStateListener listener;
    public FileGroupAdapter adapter;
    public View addButton;
    private View emptyView;
    public View selectionBar;
    /**
     * "FILE_TYPE_PHOTO" selects the photo texts and loading path; any other value, including null
     * when there are no arguments, takes the video branch everywhere.
     */
    String fileType;

    public interface ActionStateListener {
        void onModeChanged(boolean edit);
    }

    /**
     * Puts the type under the same key that onCreate reads back.
     */
    public static SafeBoxFragment newInstance(String fileType) {
        SafeBoxFragment safeBoxFragment = new SafeBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_EXTRA_KEY_FILE_TYPE", fileType);
        safeBoxFragment.setArguments(bundle);
        return safeBoxFragment;
    }

    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The bundle parameter is reused to hold the arguments. A missing or empty type falls back to
     * photo, but with no arguments at all fileType stays null.
     */
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bundle = getArguments();
        if (bundle != null) {
            this.fileType = bundle.getString("BUNDLE_EXTRA_KEY_FILE_TYPE");
            if (TextUtils.isEmpty(this.fileType)) {
                this.fileType = "FILE_TYPE_PHOTO";
            }
        }
    }

    /**
     * Inflated with a null parent and returned so the fragment framework attaches it.
     */
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.jt, null);
        this.progressBar = (ProgressBar) root.findViewById(R.id.mc);
        this.emptyView = root.findViewById(R.id.ann);
        AppCompatImageView appCompatImageView = (AppCompatImageView) root.findViewById(R.id.ano);
        TextView textView = (TextView) root.findViewById(R.id.anp);
        // Picks the icon and text of the empty view by file type.
        if (TextUtils.equals(this.fileType, "FILE_TYPE_PHOTO")) {
            appCompatImageView.setImageResource(R.drawable.ty);
            textView.setText(R.string.a61);
        } else {
            appCompatImageView.setImageResource(R.drawable.u3);
            textView.setText(R.string.a6a);
        }
        // Each adapter callback below runs on a user action or on an adapter count change, and
        // closes over fileType and activity.
        this.adapter = new FileGroupAdapter(this.activity, this.fileType, new FileGroupAdapter.GroupListener() {
            // A null file is ignored. The file travels inside a nested bundle, and the type goes
            // as a separate extra.
            public final void onFileClick(FileInfo fileInfo) {
                if (fileInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_EXTRA_KEY_A_FILE_INFO", fileInfo);
                    startActivity(new Intent(activity, SafeBoxCompleteShowActivity.class).putExtra("INTENT_EXTRA_KEY_BUNDLE", bundle).putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType));
                }
            }

            // The folder's files are copied into an ArrayList, because putParcelableArrayList
            // needs that type.
            public final void onMoreClick(String folderName, FileFolder fileFolder, Set<FileInfo> set) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_EXTRA_KEY_FOLDER_NAME", folderName);
                bundle.putParcelableArrayList("BUNDLE_EXTRA_KEY_ALL_FILE_INFO_LIST", new ArrayList(fileFolder.files));
                startActivity(new Intent(activity, SafeBoxMoreFromHomeActivity.class).putExtra("INTENT_EXTRA_KEY_BUNDLE", bundle).putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType));
            }

            public final void onLongPress() {
                if (listener != null) {
                    listener.onModeChanged(true);
                }
            }

            public final void onGroupCountChanged(int groupCount) {
                // When no groups are left, edit mode is also ended through the listener.
                emptyView.setVisibility(groupCount == 0 ? View.VISIBLE : View.GONE);
                if (groupCount == 0 && listener != null) {
                    listener.onModeChanged(false);
                }
            }
        });
        // The list starts in normal mode; a long press asks the listener to switch to edit mode.
        this.adapter.setSelectionMode(false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.anq);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);
        this.addButton = root.findViewById(R.id.ans);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The toolbar title string of the add screen is chosen by type, like the
                // "Photo"/"Video" analytics value on the next line.
                startActivity(new Intent(activity, SafeBoxAddPrivateActivity.class).putExtra("INTENT_EXTRA_KEY_FILE_TYPE", fileType).putExtra("INTENT_EXTRA_KEY_TOOLBAR_TITLE", activity.getString(TextUtils.equals(fileType, "FILE_TYPE_PHOTO") ? R.string.a62 : R.string.a6b)));
                Analytics.logEvent("HidePhotos_MainPage_AddButton_Click", new String[]{"Type", TextUtils.equals(fileType, "FILE_TYPE_PHOTO") ? "Photo" : "Video"});
            }
        });
        this.selectionBar = root.findViewById(R.id.anr);
        root.findViewById(R.id.ym).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The selection is read once at click time; an empty selection does nothing and
                // logs nothing.
                final Set selectedFiles = adapter.getSelectedFiles();
                if (selectedFiles.size() > 0) {
                    Analytics.logEvent("HidePhotos_DeleteButton_Click", new String[]{"Type", TextUtils.equals(fileType, "FILE_TYPE_PHOTO") ? "Photo" : "Video"});
                    // The deletion runs only inside the runnable passed to confirmAction under the
                    // "USER_DELETE" key.
                    GroupTitleFormatter.confirmAction(activity, "USER_DELETE", new Runnable() {
                        public final void run() {
                            // The size is checked again because the runnable runs later, when the
                            // action is confirmed.
                            if (selectedFiles.size() > 0) {
                                // Files are removed from storage first, then the toast is shown,
                                // then the same set is dropped from the adapter so the list
                                // matches.
                                SafeBoxManager.getInstance().deleteFiles(new ArrayList(selectedFiles));
                                Toast.makeText(AppContext.getAppContext(), R.string.adl, 0).show();
                                adapter.removeSelectedFiles(selectedFiles);
                            }
                        }
                    });
                }
            }
        });
        root.findViewById(R.id.yp).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                final Set selectedFiles = SafeBoxFragment.this.adapter.getSelectedFiles();
                if (selectedFiles.size() > 0) {
                    Analytics.logEvent("HidePhotos_UnhideButton_Click", new String[]{"Type", TextUtils.equals(SafeBoxFragment.this.fileType, "FILE_TYPE_PHOTO") ? "Photo" : "Video"});
                    // When confirmation is skipped, the files are unhidden at once and the method
                    // returns before any prompt is set up.
                    if (GroupTitleFormatter.isConfirmSkipped()) {
                        SafeBoxManager.getInstance().unhideFiles(new ArrayList(selectedFiles));
                        Toast.makeText(AppContext.getAppContext(), R.string.adm, 0).show();
                        SafeBoxFragment.this.adapter.removeSelectedFiles(selectedFiles);
                        return;
                    }
                    // The runnable is registered with confirmAction before showPrompt is called.
                    GroupTitleFormatter.confirmAction(SafeBoxFragment.this.activity, "USER_UNHIDE", new Runnable() {
                        public final void run() {
                            SafeBoxManager.getInstance().unhideFiles(new ArrayList(selectedFiles));
                            Toast.makeText(AppContext.getAppContext(), R.string.adm, 0).show();
                            SafeBoxFragment.this.adapter.removeSelectedFiles(selectedFiles);
                        }
                    });
                    GroupTitleFormatter.showPrompt();
                }
            }
        });
        return root;
    }

    public final void onStart() {
        super.onStart();
        // This runs on every start, so the list is reloaded when the user comes back from the add,
        // detail or folder screens.
        ThreadUtils.execute(new FileLoadTask(this.activity, this.fileType, new FileLoadTask.LoadListener() {
            public final void onLoadStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The progress bar shown in onLoadStarted is hidden here, and the full folder list
            // replaces the adapter's groups.
            public final void onLoadFinished(List<FileFolder> list) {
                progressBar.setVisibility(View.GONE);
                adapter.setGroups(list);
                adapter.notifyDataSetChanged();
                // One-time hint dialog, shown once files are hidden and the lock is enabled
                if (adapter.getFileCount() != 0 && AppLockProvider.isPasswordSet() && !PrefsManager.getStore("optimizer_safe_box").getBoolean("PREF_KEY_SAFE_BOX_TOP_VIEW_BUTTON_CLICKED", false)) {
                    // The flag written at the end of this block keeps the dialog from appearing
                    // again. It is set as soon as the dialog is shown, whether or not the close
                    // button is pressed.
                    Dialog dialog = new Dialog(activity, R.style.gn);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.ik, null);
                    TextView messageView = (TextView) dialogView.findViewById(R.id.ajq);
                    String quotedName = "\"" + getString(R.string.bwu) + "\"";
                    String featureName = getString(R.string.a5n);
                    String message = String.format(getString(R.string.uj), new Object[]{featureName, quotedName});
                    SpannableStringBuilder styledMessage = new SpannableStringBuilder(message);
                    int nameLength = quotedName.length();
                    // The quoted name is located inside the formatted message so the spans cover
                    // exactly that text. If the name starts at 10 and is 8 characters long, the
                    // bold and color spans run from 10 to 18.
                    int nameStart = message.indexOf(quotedName);
                    styledMessage.setSpan(new StyleSpan(Typeface.BOLD), nameStart, nameLength + nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledMessage.setSpan(new ForegroundColorSpan(-553648128), nameStart, nameLength + nameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageView.setText(styledMessage);
                    dialog.setContentView(dialogView);
                    dialog.setCancelable(true);
                    dialog.show();
                    if (dialog.getWindow() != null) {
                        // -2 is WRAP_CONTENT, so the window fits its content. This is applied
                        // after show.
                        dialog.getWindow().setLayout(-2, -2);
                    }
                    View closeButton = dialogView.findViewById(R.id.ajr);
                    // The close button is optional in the layout; without it the dialog can still
                    // be cancelled because it is cancelable.
                    if (closeButton != null) {
                        closeButton.setOnClickListener(new DialogDismissListener2(dialog));
                    }
                    Analytics.logEvent("HidePhotos_Dialog_Show");
                    PrefsManager.getStore("optimizer_safe_box").putBoolean("PREF_KEY_SAFE_BOX_TOP_VIEW_BUTTON_CLICKED", true);
                }
            }
        }));
    }

    /**
     * Static so that DialogDismissListener2 can call it without holding the fragment.
     */
    static final void cancelDialog(Dialog dialog) {
        dialog.cancel();
        Analytics.logEvent("HidePhotos_Dialog_Click");
    }

    public final void onDetach() {
        // Stays 0 for the lowest bucket, so that range is labelled from 0.
        int rangeStart = 0;
        super.onDetach();
        String[] params = new String[2];
        params[0] = TextUtils.equals(this.fileType, "FILE_TYPE_PHOTO") ? "PhotoNumber" : "VideoNumber";
        // Report the file count as a range in steps of five
        int fileCount = this.adapter.getFileCount();
        // bucketStart is the count rounded down to a multiple of five, plus one. A count of 7 gives
        // 6 and "6-10", and 12 gives "11-15". Counts 0 to 4 give 1, which is reported as "0-5".
        int bucketStart = (fileCount - fileCount % 5) + 1;
        int rangeEnd = bucketStart + 4;
        // The first bucket is reported as "0-5"; every later bucket starts at bucketStart.
        if (bucketStart == 1) {
            rangeEnd = 5;
        } else {
            rangeStart = bucketStart;
        }
        // Any start of 46 or more collapses into "46+". A count of 45 gives bucketStart 46 and
        // "46+", while 44 gives 41 and "41-45".
        params[1] = rangeStart >= 46 ? "46+" : rangeStart + "-" + rangeEnd;
        Analytics.logEvent("HidePhotos_FilesNumber_Record", params);
    }

    /**
     * doInBackground runs off the main thread, and onPreExecute and onPostExecute run on it. Only
     * a weak reference to the activity is held, so a pending load does not keep the activity
     * alive.
     */
    static final class FileLoadTask extends AsyncTask {
        interface LoadListener {
            void onLoadFinished(List<FileFolder> list);

            void onLoadStarted();
        }

        private LoadListener listener;
        private final WeakReference<Activity> activityRef;
        private String fileType;

        /**
         * Photos are collected by walking the safe-box root directory, then sorted by the
         * elements' natural order, then grouped into folders. Other types come straight from
         * loadFolders.
         */
        protected final Object doInBackground(Object[] args) {
            if (TextUtils.equals(fileType, "FILE_TYPE_PHOTO")) {
                SafeBoxManager safeBoxManager = SafeBoxManager.getInstance();
                ArrayList files = new ArrayList();
                safeBoxManager.collectFiles(new File(safeBoxManager.rootDir), files);
                Collections.sort(files);
                return SafeBoxManager.buildFolders(files);
            }
            return SafeBoxManager.getInstance().loadFolders();
        }

        FileLoadTask(Activity activity, String fileType, LoadListener loadListener) {
            this.activityRef = new WeakReference(activity);
            this.fileType = fileType;
            this.listener = loadListener;
        }

        protected final void onPreExecute() {
            if (this.listener != null) {
                this.listener.onLoadStarted();
            }
        }

        /**
         * The result is dropped if the activity has been collected or is finishing, so the
         * listener never touches views of a closing screen.
         */
        protected final void onPostExecute(Object result) {
            List list = (List) result;
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing() && this.listener != null) {
                this.listener.onLoadFinished(list);
            }
        }
    }

    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
