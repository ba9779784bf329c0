// Stand-in for the flexible-adapter list library's adapter (eu.davidea flexible-adapter, not
// served for the support library), in the package its users import it from. It shows a list of
// items, each under its section header (a header is shown before the first item of its section
// once headers are shown), reports taps and swipes to the listener handed in, and removes a
// header left without items when removeOrphanHeaders is set.
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexibleAdapter<T extends FlexibleItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static boolean DEBUG = false;
    public static final String TAG = "FlexibleAdapter";

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnItemSwipeListener {
        void onItemSwiped(int position);
    }

    /** The items as handed in, without headers. */
    private final List<T> items = new ArrayList<>();
    /** What the list shows: the items with their headers. */
    private final List<FlexibleItem> shown = new ArrayList<>();

    public boolean removeOrphanHeaders;
    public boolean headersShown;
    public boolean stickyHeaders;
    public ItemTouchHelperCallback itemTouchHelperCallback;
    final OnItemClickListener itemClickListener;
    final OnItemSwipeListener itemSwipeListener;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;

    public FlexibleAdapter(List<T> items, Object listener) {
        itemClickListener = listener instanceof OnItemClickListener ? (OnItemClickListener) listener : null;
        itemSwipeListener = listener instanceof OnItemSwipeListener ? (OnItemSwipeListener) listener : null;
        if (items != null) {
            this.items.addAll(items);
        }
        rebuild();
    }

    /** Creates the touch helper for swipes and drags, once, and attaches it to the list. */
    public void initialize() {
        if (itemTouchHelperCallback == null) {
            itemTouchHelperCallback = new ItemTouchHelperCallback();
            itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        }
        if (recyclerView != null) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /** Headers are shown from the first data set on. */
    public void setDisplayHeadersAtStartUp(boolean displayHeaders) {
        if (displayHeaders && !headersShown) {
            showAllHeaders();
        }
    }

    public void setStickyHeaders(boolean sticky) {
        stickyHeaders = sticky;
    }

    public void showAllHeaders() {
        headersShown = true;
        rebuild();
        notifyDataSetChanged();
    }

    /** Replaces all items; null empties the list. */
    public void updateDataSet(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        rebuild();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public FlexibleItem getItem(int position) {
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    /** Removes the item shown at this position, and its header when no item is left under it. */
    public void removeItem(int position) {
        FlexibleItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (item instanceof IHeader) {
            shown.remove(position);
            notifyItemRemoved(position);
            return;
        }
        items.remove(item);
        shown.remove(position);
        notifyItemRemoved(position);
        if (removeOrphanHeaders && item instanceof ISectionable) {
            IHeader header = ((ISectionable) item).getHeader();
            int headerPosition = shown.indexOf(header);
            if (header != null && headerPosition >= 0 && !hasItemsUnder(header)) {
                shown.remove(headerPosition);
                notifyItemRemoved(headerPosition);
            }
        }
    }

    private boolean hasItemsUnder(IHeader header) {
        for (T item : items) {
            if (item instanceof ISectionable && header.equals(((ISectionable) item).getHeader())) {
                return true;
            }
        }
        return false;
    }

    private void rebuild() {
        shown.clear();
        List<IHeader> added = new ArrayList<>();
        for (T item : items) {
            if (headersShown && item instanceof ISectionable) {
                IHeader header = ((ISectionable) item).getHeader();
                if (header instanceof FlexibleItem && !added.contains(header)) {
                    added.add(header);
                    ((FlexibleItem) header).setHidden(false);
                    shown.add((FlexibleItem) header);
                }
            }
            shown.add(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (FlexibleItem item : shown) {
            if (item.getLayoutId() == viewType) {
                return item.onCreateViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        shown.get(position).onBindViewHolder(this, holder, position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /** Swipes remove swipeable rows through the swipe listener; drags start from a handle only. */
    public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private boolean handleDragEnabled;
        private boolean swipeEnabled;

        public void enableHandleDrag() {
            handleDragEnabled = true;
        }

        public void enableSwipe() {
            swipeEnabled = true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            FlexibleItem item = getItem(viewHolder.getAdapterPosition());
            int swipe = item != null && item.isSwipeable() ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
            int drag = handleDragEnabled && item != null && item.isDraggable() ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (itemSwipeListener != null) {
                itemSwipeListener.onItemSwiped(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onChildDraw(android.graphics.Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof FlexibleViewHolder && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                FlexibleViewHolder holder = (FlexibleViewHolder) viewHolder;
                showBehind(holder.getLeftView(), dX > 0);
                showBehind(holder.getRightView(), dX < 0);
                getDefaultUIUtil().onDraw(c, recyclerView, holder.getContainerView(), dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof FlexibleViewHolder) {
                getDefaultUIUtil().clearView(((FlexibleViewHolder) viewHolder).getContainerView());
            } else {
                super.clearView(recyclerView, viewHolder);
            }
        }

        private void showBehind(View view, boolean show) {
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
