package com.melnovio.theme.personalized.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.folder.SharedFolderPagedView;

/**
 * One folder page's grid: an icon per app, then the add button (the view with id app), which
 * opens the folder's app picker. Icons start their app through the launcher and can be
 * long-pressed to drag out of the folder.
 */
public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    private static final int TYPE_APP = 0;
    private static final int TYPE_ADD = 1;

    private final DesktopLauncher launcher;
    private final FolderAppsList apps;
    private final SharedFolderPagedView pagedView;
    private final DesktopLauncher listener;
    public final GridLayoutManager layoutManager;
    /** Where each icon was last laid out for a drag, by index. */
    public final SparseArray<Float> iconXPositions = new SparseArray<>();
    public final SparseArray<Float> iconYPositions = new SparseArray<>();

    public FolderAdapter(DesktopLauncher launcher, FolderAppsList apps, SharedFolderPagedView pagedView,
                         DesktopLauncher listener) {
        this.launcher = launcher;
        this.apps = apps;
        this.pagedView = pagedView;
        this.listener = listener;
        layoutManager = new GridLayoutManager(launcher, Math.max(1, AppEnvironment.getInstance().screenMetrics.columns));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return apps.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < apps.getCount() ? TYPE_APP : TYPE_ADD;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_APP) {
            view = LayoutInflater.from(launcher).inflate(R.layout.el, parent, false);
            view.setOnClickListener(listener);
            view.setOnLongClickListener(launcher.sharedFolder);
        } else {
            TextView add = new TextView(launcher);
            add.setId(R.id.app);
            add.setText("+");
            add.setTextSize(32f);
            add.setGravity(Gravity.CENTER);
            add.setTag("AddButton");
            add.setOnClickListener(launcher.sharedFolder);
            // the grid's children carry item tags: the button sits in an untagged cell
            FrameLayout cell = new FrameLayout(launcher);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = cell;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCellHeight()));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (holder.itemView instanceof BubbleTextView) {
            AppInfo2 app = apps.getItems().get(position);
            app.rank = position;
            ((BubbleTextView) holder.itemView).bindItem(app, AppEnvironment.getInstance().labelLoader, false);
        }
    }

    private int getCellWidth() {
        int width = pagedView.getWidth() > 0 ? pagedView.getWidth() : launcher.getResources().getDisplayMetrics().widthPixels;
        return width / layoutManager.getSpanCount();
    }

    private int getCellHeight() {
        return launcher.getResources().getDimensionPixelSize(R.dimen.lq) * 2;
    }

    /** Left edge of the icon's cell. */
    public float getIconX(int index) {
        return (index % layoutManager.getSpanCount()) * getCellWidth();
    }

    /** Top edge of the icon's cell. */
    public float getIconY(int index) {
        return (index / layoutManager.getSpanCount()) * getCellHeight();
    }
}
