/*
 * Swipeable row for one saved city that shows the city's name and routes clicks to an
 * ItemActionListener. A click on the row body reports an item click. A click on the revealed menu
 * deletes the city's row from the weather provider on a background thread and reports the removal.
 * The local city can't be dragged and has no visible delete button.
 */
package com.melnovio.theme.personalized.home.weather;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SavedCity;
import com.melnovio.theme.personalized.home.SwipeLayout;
import com.melnovio.theme.personalized.home.ThreadUtils;

public class CityListItem
        extends SwipeLayout
        implements View.OnClickListener {

    private TextView titleView;
    private ImageView dragHandleView;
    private ImageView deleteButton;

    private ItemActionListener listener;

    public CityListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        dragHandleView = (ImageView) contentView.findViewById(R.id.bh0);
        deleteButton = (ImageView) contentView.findViewById(R.id.bh2);
        // These views are found once and reused by bind and updateStyle, so neither may run before
        // inflation finishes.
        titleView = (TextView) contentView.findViewById(R.id.bh1);

        deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.aqx));

        contentView.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    public final void bind(final SavedCity city) {
        // The city is kept in the view tag, and updateStyle and the menu click read it back from
        // there, so bind must come first.
        setTag(city);

        final boolean local = city.isLocal;

        setDragEnabled(!local);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        deleteButton.setVisibility(local ? View.INVISIBLE : View.VISIBLE);
        deleteButton.setOnClickListener(this);

        titleView.setText(city.displayName);

        updateStyle();
    }

    public final void updateStyle() {
        final boolean local = ((SavedCity) getTag()).isLocal;
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.iv));

        if (local) {
            dragHandleView.setImageResource(R.drawable.aqz);
        } else {
            dragHandleView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ar0));
        }
    }

    public View getDragHandle() {
        return dragHandleView;
    }

    @Override
    public void onClick(final View view) {
        if (view == deleteButton) {
          // Tapping delete only opens the swipe menu; the city is removed only when the menu
          // itself is clicked.
          open();
            if (listener != null) {
            }
        }

        else if (view == contentView) {

            if (listener != null) {
                listener.onItemClick();
            }

        }
        else if (view == menuView) {

            final SavedCity sc = (SavedCity) getTag();

            if (sc != null) {
                final long rowId = sc.rowId;

                // With no parent the provider delete is skipped, but the listener below is still
                // told of the removal.
                if (getParent() != null) {
                    // Remove the city row off the main thread
                    ThreadUtils.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            getContext().getContentResolver().delete(WeatherDataProvider.CITIES_URI,
                                    "_id=?", new String[] { String.valueOf(rowId) });
                        }
                    });
                }

            }
            // Runs even when the tag was null, and does not wait for the queued delete.
            if (listener != null) {
                listener.onItemRemove(this);
            }
        }
    }

    public interface ItemActionListener {

        void onItemClick();

        void onItemRemove(SwipeLayout swipeLayout);
    }
}
