/*
 * Shows a list of file folders in a RecyclerView, one row per folder with up to eight thumbnail
 * tiles, and keeps a per-row selection for batch actions. setGroups loads the folders and creates
 * an empty selection set for each row index. onBindViewHolder resets a recycled row, then
 * bindThumbnails draws the tiles and check states and wires each tile through setThumbnailClick,
 * while updateSelectState draws the row header. The selection sets in selectedFiles are keyed by
 * adapter position and shared by all these methods. Taps, long presses, the overflow tile and
 * changes in folder count are reported to GroupListener.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.safebox.FileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only one view type exists, so every row is a GroupViewHolder.
 */
public final class FileGroupAdapter extends RecyclerView.Adapter {
    /**
     * Folders in display order: row n is groups.get(n), and getItemCount returns the size of this
     * list.
     */
    public List<FileFolder> groups = new ArrayList<>();
    /**
     * One set of chosen files per row, keyed by row index 0..n-1 as created in setGroups. Methods
     * call get(i) without a null check, so a set must exist for every index they read.
     */
    public SparseArray<Set<FileInfo>> selectedFiles = new SparseArray<>();

    /**
     * May be null; every call site checks it before calling.
     */
    GroupListener listener;
    private Activity activity;
    /**
     * Compared with "FILE_TYPE_VIDEO" to decide whether the video overlay views are looked up and
     * shown, and with "FILE_TYPE_PHOTO" for the analytics label.
     */
    String fileType;
    /**
     * When true, tiles show check icons and taps toggle selection. When false, taps open the file
     * and long presses are reported.
     */
    boolean selectionMode;

    /**
     * Callbacks from the adapter to its host. onMoreClick receives the row's live selection set
     * rather than a copy.
     */
    public interface GroupListener {
        void onGroupCountChanged(int count);

        void onFileClick(FileInfo file);

        void onMoreClick(String title, FileFolder group,Set<FileInfo> selectedFiles);

        void onLongPress();
    }

    public FileGroupAdapter(Activity activity, String fileType, GroupListener mListener) {
        this.activity = activity;
        this.listener = mListener;
        this.fileType = fileType;
    }


    /**
     * Copies the given folders into the adapter's own list, discards every earlier selection,
     * makes one empty set per new row, then reports the new folder count. It does not call
     * notifyDataSetChanged itself. An empty list leaves no rows and no sets, and reports 0.
     */
    public final void setGroups(List<FileFolder> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        selectedFiles.clear();
        for (int i = 0; i < groups.size(); i++) {
            selectedFiles.put(i, new HashSet<FileInfo>());
        }
        if (listener != null) {
            listener.onGroupCountChanged(groups.size());
        }
    }

    /**
     * Sums the files across all folders; for example, folders holding 3 and 10 files give 13.
     */
    final int getFileCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += groups.get(i).files.size();
        }
        return count;
    }

    /**
     * Builds a new set from every row's selection, so a file chosen in two rows appears once.
     * Changing the result does not touch the adapter's sets.
     */
    public final Set<FileInfo> getSelectedFiles() {
        Set<FileInfo> set = new HashSet<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            set.addAll(selectedFiles.get(i));
        }
        return set;
    }

    /**
     * Deletes the given files from every folder, clears every row's selection, drops folders left
     * with no files, reports the new count and redraws. The selection sets are only cleared, not
     * rebuilt, so their keys stay at the old row count.
     */
    final void removeSelectedFiles(Set<FileInfo> removeFiles) {
        List<FileFolder> emptyGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).files.removeAll(removeFiles);
            selectedFiles.get(i).clear();
            if (groups.get(i).files.size() == 0) {
                emptyGroups.add(groups.get(i));
            }
        }
        // Empty folders are collected first and removed after the loop, so the indices used inside
        // it stay valid.
        groups.removeAll(emptyGroups);
        if (listener != null) {
            listener.onGroupCountChanged(groups.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Leaving selection mode throws away every row's picks, while entering it keeps them. The full
     * redraw shows or hides the check icons and header state on every row.
     */
    public final void setSelectionMode(boolean mode) {
        selectionMode = mode;
        if (!selectionMode) {
            for (int i = 0; i < selectedFiles.size(); i++) {
                selectedFiles.get(i).clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, inflated without a parent.
        return new GroupViewHolder(View.inflate(activity, R.layout.lm, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder viewHolder = (GroupViewHolder) holder;
            final FileFolder folder = groups.get(position);
            final int count = folder.files.size();
            final String title = GroupTitleFormatter.format(folder.name);
            viewHolder.title.setText(title);
            for (int i = 0; i < 8; i++) {
                viewHolder.thumbs[i].setVisibility(View.INVISIBLE);
                viewHolder.thumbs[i].setImageDrawable(null);
                viewHolder.checkMarks[i].setVisibility(View.GONE);
                viewHolder.checkIcons[i].setVisibility(View.GONE);
                // The video arrays are filled only for the video type and hold null otherwise, so
                // each use of them is guarded by this same check.
                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    viewHolder.videoMarks[i].setVisibility(View.GONE);
                    viewHolder.videoIcons[i].setVisibility(View.GONE);
                }
            }
            viewHolder.moreBackground.setVisibility(View.GONE);
            viewHolder.moreCountText.setVisibility(View.GONE);
            viewHolder.moreIcon.setVisibility(View.GONE);

            // The moreContainer is visible only when the folder has more than four files.
            if (count <= 4) {
                viewHolder.moreContainer.setVisibility(View.GONE);
            } else {
                viewHolder.moreContainer.setVisibility(View.VISIBLE);
            }

            // Tiles are drawn before the header, and both read the row's selection through
            // getAdapterPosition.
            bindThumbnails(viewHolder, folder, title, count);
            updateSelectState(viewHolder, count);

            // The header icon selects or clears the whole folder: if every file is already
            // selected it removes them all, otherwise it adds them all. For 5 files with 2
            // selected, one tap gives 5/5 and the next gives 0/5. The count compared here is the
            // one captured at bind time.
            viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedFiles.get(viewHolder.getAdapterPosition()).size() == count) {
                        selectedFiles.get(viewHolder.getAdapterPosition()).removeAll(folder.files);
                    } else {
                        selectedFiles.get(viewHolder.getAdapterPosition()).addAll(folder.files);
                    }


                    // Redraws the header and the tiles, which also reloads the thumbnails and
                    // reattaches the tile listeners.
                    updateSelectState(viewHolder, count);
                    bindThumbnails(viewHolder, folder, title, count);
                }
            });
        }

    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }

    /**
     * Finds each child view once. The arrays are indexed by tile slot 0 to 7 in the same order
     * across thumbnails, checks and video overlays.
     */
    final class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        AppCompatImageView selectIcon;
        TextView countText;
        ViewGroup headerContainer;
        ViewGroup moreContainer;

        ImageView[] thumbs = new ImageView[8];
        View[] checkMarks = new View[8];
        AppCompatImageView[] checkIcons = new AppCompatImageView[8];
        View[] videoMarks = new View[8];
        AppCompatImageView[] videoIcons = new AppCompatImageView[8];

        View moreBackground;
        TextView moreCountText;
        AppCompatImageView moreIcon;

        GroupViewHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.av1);
            selectIcon = (AppCompatImageView) itemView.findViewById(R.id.av2);
            countText = (TextView) itemView.findViewById(R.id.av3);

            headerContainer = (ViewGroup) itemView.findViewById(R.id.av4);
            moreContainer = (ViewGroup) itemView.findViewById(R.id.avo);

            thumbs[0] = (ImageView) itemView.findViewById(R.id.av5);
            thumbs[1] = (ImageView) itemView.findViewById(R.id.av6);
            thumbs[2] = (ImageView) itemView.findViewById(R.id.ava);
            thumbs[3] = (ImageView) itemView.findViewById(R.id.avf);
            thumbs[4] = (ImageView) itemView.findViewById(R.id.avp);
            thumbs[5] = (ImageView) itemView.findViewById(R.id.avq);
            thumbs[6] = (ImageView) itemView.findViewById(R.id.avv);
            thumbs[7] = (ImageView) itemView.findViewById(R.id.aw0);

            checkMarks[0] = itemView.findViewById(R.id.av9);
            checkMarks[1] = itemView.findViewById(R.id.avd);
            checkMarks[2] = itemView.findViewById(R.id.avi);
            checkMarks[3] = itemView.findViewById(R.id.avm);
            checkMarks[4] = itemView.findViewById(R.id.avt);
            checkMarks[5] = itemView.findViewById(R.id.avy);
            checkMarks[6] = itemView.findViewById(R.id.aw3);
            checkMarks[7] = itemView.findViewById(R.id.aw7);

            checkIcons[0] = (AppCompatImageView) itemView.findViewById(R.id.av_);
            checkIcons[1] = (AppCompatImageView) itemView.findViewById(R.id.ave);
            checkIcons[2] = (AppCompatImageView) itemView.findViewById(R.id.avj);
            checkIcons[3] = (AppCompatImageView) itemView.findViewById(R.id.avn);
            checkIcons[4] = (AppCompatImageView) itemView.findViewById(R.id.avu);
            checkIcons[5] = (AppCompatImageView) itemView.findViewById(R.id.avz);
            checkIcons[6] = (AppCompatImageView) itemView.findViewById(R.id.aw4);
            checkIcons[7] = (AppCompatImageView) itemView.findViewById(R.id.aw8);

            // The inner class reads the adapter's fileType; for other types the video arrays keep
            // null entries.
            if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                videoMarks[0] = itemView.findViewById(R.id.av7);
                videoMarks[1] = itemView.findViewById(R.id.avb);
                videoMarks[2] = itemView.findViewById(R.id.avg);
                videoMarks[3] = itemView.findViewById(R.id.avk);
                videoMarks[4] = itemView.findViewById(R.id.avr);
                videoMarks[5] = itemView.findViewById(R.id.avw);
                videoMarks[6] = itemView.findViewById(R.id.aw1);
                videoMarks[7] = itemView.findViewById(R.id.aw5);

                videoIcons[0] = (AppCompatImageView) itemView.findViewById(R.id.av8);
                videoIcons[1] = (AppCompatImageView) itemView.findViewById(R.id.avc);
                videoIcons[2] = (AppCompatImageView) itemView.findViewById(R.id.avh);
                videoIcons[3] = (AppCompatImageView) itemView.findViewById(R.id.avl);
                videoIcons[4] = (AppCompatImageView) itemView.findViewById(R.id.avs);
                videoIcons[5] = (AppCompatImageView) itemView.findViewById(R.id.avx);
                videoIcons[6] = (AppCompatImageView) itemView.findViewById(R.id.aw2);
                videoIcons[7] = (AppCompatImageView) itemView.findViewById(R.id.aw6);
            }

            moreBackground = itemView.findViewById(R.id.aw9);
            moreCountText = (TextView) itemView.findViewById(R.id.aw_);
            moreIcon = (AppCompatImageView) itemView.findViewById(R.id.awa);
        }
    }

    /**
     * Out of selection mode, the header icon and counter become INVISIBLE and keep their layout
     * space. In selection mode, the icon shows one of three states from the row's selected count
     * (none, all or some), and the counter reads selected/total. For example, 3 of 7 files gives
     * the partial icon and "3/7". A folder with 0 files shows the empty state, because the zero
     * branch is checked first.
     */
    final void updateSelectState(final GroupViewHolder holder, int count) {
        if (selectionMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);

            int position = holder.getAdapterPosition();
            int selectedCount = selectedFiles.get(position).size();
            if (selectedCount == 0) {
                holder.selectIcon.setImageResource(R.drawable.r0);
            } else if (selectedCount == count) {
                holder.selectIcon.setImageResource(R.drawable.qz);
            } else {
                holder.selectIcon.setImageResource(R.drawable.r4);
            }
            String txt = String.valueOf(selectedCount);
            txt += "/" + String.valueOf(count);
            holder.countText.setText(txt);
        } else {
            holder.selectIcon.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With eight files or fewer, one tile is shown per file and the remaining tiles stay invisible
     * from the reset in onBindViewHolder. With more, all eight tiles show the first eight files
     * and the overflow views appear over the eighth.
     */
    final void bindThumbnails(final GroupViewHolder holder, final FileFolder folder, final String title, final int count) {
        if (count <= 8) {
            for (int i = 0; i < count; i++) {
                holder.thumbs[i].setVisibility(View.VISIBLE);
                ((LuckyDrawRequestManager) ImageLoader.with(activity)).load(folder.files.get(i).path).apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS).into(holder.thumbs[i]);

                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    holder.videoMarks[i].setVisibility(View.VISIBLE);
                    holder.videoIcons[i].setVisibility(View.VISIBLE);
                }


                // Outside selection mode, the check icon stays GONE from the reset.
                if (selectionMode) {
                    holder.checkIcons[i].setVisibility(View.VISIBLE);
                    if (selectedFiles.get(holder.getAdapterPosition()).contains(folder.files.get(i))) {
                        holder.checkIcons[i].setImageResource(R.drawable.tz);
                        holder.checkMarks[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcons[i].setImageResource(R.drawable.u2);
                        holder.checkMarks[i].setVisibility(View.GONE);
                    }
                }
                setThumbnailClick(holder, folder, title, i, count);
            }
        } else {
            holder.moreBackground.setVisibility(View.VISIBLE);
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.moreCountText.setVisibility(View.VISIBLE);
            // The label counts the files without a selectable tile: for 12 files, tiles 0 to 6 are
            // selectable and the label reads 12 - 7 = 5.
            holder.moreCountText.setText(String.valueOf(count - 7));

            for (int i = 0; i < 8; i++) {
                holder.thumbs[i].setVisibility(View.VISIBLE);
                ((LuckyDrawRequestManager) ImageLoader.with(activity)).load(folder.files.get(i).path).apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS).into(holder.thumbs[i]);
                if (TextUtils.equals(fileType, "FILE_TYPE_VIDEO")) {
                    holder.videoMarks[i].setVisibility(View.VISIBLE);
                    holder.videoIcons[i].setVisibility(View.VISIBLE);
                }
                // The eighth tile shows the "more" overlay and gets no check icon
                if (i < 7) {
                    if (selectionMode) {
                        holder.checkIcons[i].setVisibility(View.VISIBLE);
                        if (selectedFiles.get(holder.getAdapterPosition()).contains(folder.files.get(i))) {
                            holder.checkIcons[i].setImageResource(R.drawable.tz);
                            holder.checkMarks[i].setVisibility(View.VISIBLE);
                        } else {
                            holder.checkIcons[i].setImageResource(R.drawable.u2);
                            holder.checkMarks[i].setVisibility(View.GONE);
                        }
                    }
                }
                setThumbnailClick(holder, folder, title, i, count);
            }
        }
    }

    /**
     * Wires one tile's listeners. In an overflowing folder, the eighth tile only opens the rest of
     * the folder through onMoreClick. Every other tile toggles its file in selection mode or opens
     * it outside selection mode.
     */
    private void setThumbnailClick(final GroupViewHolder holder, final FileFolder folder, final String title, final int index, final int count) {
        {
            if (count > 8 && index == 7) {
                holder.thumbs[7].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the row's own selection set, so changes the listener makes
                            // show up in this adapter.
                            listener.onMoreClick(title, folder, selectedFiles.get(holder.getAdapterPosition()));
                        }
                    }
                });
            } else {
                holder.thumbs[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectionMode) {
                            // The tile's check views are updated directly instead of rebinding the
                            // row, and then the header is refreshed to the new count.
                            if (selectedFiles.get(holder.getAdapterPosition()).contains(folder.files.get(index))) {
                                holder.checkIcons[index].setImageResource(R.drawable.u2);
                                holder.checkMarks[index].setVisibility(View.GONE);
                                selectedFiles.get(holder.getAdapterPosition()).remove(folder.files.get(index));

                                updateSelectState(holder, count);
                            } else {
                                holder.checkIcons[index].setImageResource(R.drawable.tz);
                                holder.checkMarks[index].setVisibility(View.VISIBLE);
                                selectedFiles.get(holder.getAdapterPosition()).add(folder.files.get(index));

                                updateSelectState(holder, count);
                            }

                        } else {
                            if (listener != null) {
                                listener.onFileClick(folder.files.get(index));
                                // The event is logged only when a listener exists, and any type
                                // other than "FILE_TYPE_PHOTO" is labelled Video.
                                Analytics.logEvent("HidePhotos_FilesCheck_Click", new String[]{"Type", TextUtils.equals(fileType, "FILE_TYPE_PHOTO") ? "Photo" : "Video"});
                            }
                        }


                    }
                });

                // The long press handler is set only outside selection mode and cleared inside it,
                // so a recycled tile does not keep a handler from an earlier bind.
                if (!selectionMode) {
                    holder.thumbs[index].setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onLongPress();
                            }
                            // Returning true consumes the long press, so no normal click follows
                            // it.
                            return true;
                        }
                    });
                } else {
                    holder.thumbs[index].setOnLongClickListener(null);
                }
            }

        }
    }

}
