package com.melnovio.theme.personalized.home;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A folder on the desktop or hotseat: its title and the shortcuts in it, in rank order. The folder
 * icon and the open folder listen to its changes.
 */
public class FolderInfo extends ItemInfo2 {

    public final ArrayList<AppInfo2> contents = new ArrayList<>();
    public boolean opened;
    /** The app category of a smart folder, read when it is classified. */
    public String category;
    private final ArrayList<FolderInfoListener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = 2;
    }

    public void add(AppInfo2 item) {
        addItemAt(contents.size(), item);
    }

    public void addItemAt(int index, AppInfo2 item) {
        index = Math.max(0, Math.min(index, contents.size()));
        contents.add(index, item);
        item.container = id;
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).rank = i;
        }
        for (FolderInfoListener listener : new ArrayList<>(listeners)) {
            listener.onItemAdded(this, item);
        }
        notifyChanged();
    }

    public void remove(AppInfo2 item) {
        contents.remove(item);
        for (FolderInfoListener listener : new ArrayList<>(listeners)) {
            listener.onItemUpdated(this, item);
        }
        notifyChanged();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (FolderInfoListener listener : new ArrayList<>(listeners)) {
            listener.onTitleChanged(this, title);
        }
    }

    /** The folder's icon on the desktop. */
    public void setIconView(FolderInfoListener icon) {
        addListener(icon);
    }

    /** The open folder that shows this folder as a page. */
    public void setSharedFolder(FolderInfoListener folder) {
        addListener(folder);
    }

    public void addListener(FolderInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FolderInfoListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged() {
        for (FolderInfoListener listener : new ArrayList<>(listeners)) {
            listener.onFolderChanged();
        }
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title == null ? null : title.toString());
        values.put("category", category);
    }

    public interface FolderInfoListener {
        void onItemAdded(FolderInfo folder, AppInfo2 item);

        void onItemUpdated(FolderInfo folder, AppInfo2 item);

        void onTitleChanged(FolderInfo folder, CharSequence title);

        void onFolderChanged();
    }
}
