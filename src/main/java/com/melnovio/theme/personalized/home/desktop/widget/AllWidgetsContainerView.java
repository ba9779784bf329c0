package com.melnovio.theme.personalized.home.desktop.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragLayer2;
import com.melnovio.theme.personalized.home.DragOptions;
import com.melnovio.theme.personalized.home.DragSource;
import com.melnovio.theme.personalized.home.PendingAppWidgetInfo;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WidgetAdapter;

/**
 * The system widget picker (layout t8): a fast-scroll list of the installed widget providers,
 * one title a row. A page of the launcher's navigator: shown, it zooms the workspace into the
 * WIDGETS state; finished (or back), it returns to it. A long press on a row drags the widget
 * (its PendingAppWidgetInfo, the row's tag) onto the spring-loaded workspace, which binds and
 * adds it through the app widget host.
 */
public class AllWidgetsContainerView extends FrameLayout implements LauncherStateHandler, DragSource,
        View.OnLongClickListener {

    /** Rows for the providers in widgetsModel; empty until the launcher binds one. */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public WidgetAdapter widgetsModel;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOnLongClickListener(AllWidgetsContainerView.this);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WidgetAdapter.Item item = widgetsModel.getItem(position);
            ((TextView) holder.itemView).setText(item.title);
            holder.itemView.setTag(new PendingAppWidgetInfo(getContext(), item.info));
        }

        @Override
        public int getItemCount() {
            return widgetsModel == null ? 0 : widgetsModel.getCount();
        }
    }

    public final ListAdapter adapter = new ListAdapter();
    public WidgetsRecyclerView widgetsPanel;
    /** The same list as widgetsPanel, for scrolling. */
    public RecyclerView widgetsList;

    public AllWidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        widgetsPanel = (WidgetsRecyclerView) findViewById(R.id.widgets_list);
        widgetsPanel.setLayoutManager(new LinearLayoutManager(getContext()));
        widgetsPanel.setAdapter(adapter);
        widgetsList = widgetsPanel;
    }

    public View getContentView() {
        return widgetsPanel;
    }

    /** Drags the row's widget out of the picker; the workspace shows spring-loaded under it. */
    @Override
    public boolean onLongClick(View v) {
        DesktopLauncher launcher = DesktopLauncher.getLauncher(getContext());
        if (!launcher.isAllWidgetsShowing() || launcher.workspace.isSwitchingState) {
            return false;
        }
        launcher.workspace.beginDragShared(v, new Point(), this, new DragOptions());
        launcher.alertHelper.startView(launcher.stateController, 1, null);
        return true;
    }

    @Override
    public boolean isDragAllowed() {
        return false;
    }

    @Override
    public boolean isDropInfoAllowed() {
        return false;
    }

    @Override
    public boolean isReleaseAllowed() {
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    /** A widget that was not added: the spring-loaded workspace closes. */
    @Override
    public void onDropCompleted(View target, DragLayer2.DragObject d, boolean success, boolean accepted) {
        if (!success) {
            DesktopLauncher.getLauncher(getContext()).postSpringLoadedOpen(true, 300);
        }
    }

    @Override
    public String getDescription() {
        return "Widgets";
    }

    @Override
    public void setParams(Map<String, Object> params) {
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setVisible(boolean animated) {
        DesktopLauncher.getLauncher(getContext()).switchState(DesktopLauncher.LauncherState.WIDGETS, animated, null);
    }

    @Override
    public void start() {
    }

    @Override
    public void setEnabled(boolean animated) {
        DesktopLauncher.getLauncher(getContext()).switchToWorkspace(-1, animated, null);
    }

    /** Opens only over the workspace. */
    @Override
    public boolean isEqualTo(LauncherStateHandler handler) {
        return handler == null;
    }

    /** Back closes the picker. */
    @Override
    public boolean isAvailable() {
        return false;
    }
}
