package com.melnovio.theme.personalized.home;

/** The apps of one folder page, laid out row by row on the desktop's column count. */
public final class FolderAppsList extends AppListModel {
    private final int columns;

    public FolderAppsList(DesktopLauncher launcher) {
        columns = Math.max(1, AppEnvironment.getInstance().screenMetrics.columns);
    }

    @Override
    public void onItemsChanged() {
        placeholders.clear();
        for (int i = 0; i < items.size(); i++) {
            placeholders.add(Slot.forItem(i, items.get(i), i % columns));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
