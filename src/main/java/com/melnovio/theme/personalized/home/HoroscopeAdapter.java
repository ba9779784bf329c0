/*
 * Shows twelve zodiac entries in a RecyclerView and tracks which one is highlighted. Each row's
 * icon, date text and name come from three parallel resource arrays indexed by adapter position,
 * so the arrays must keep the same length and the same sign order. Clicks go through
 * HoroscopeClickListener, which moves selectedPosition, redraws the affected rows and reports the
 * position to pickListener. DatePickSetListener moves the same selection from outside.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormerio.chargingreport.views.TypefacedTextView;

/**
 * Adapter for displaying zodiac signs for selection.
 */
public final class HoroscopeAdapter extends RecyclerView.Adapter {

    /**
     * Twelve entries, one per position; getItemCount uses the length of dateIds, so a shorter
     * array here would throw when its missing row is bound.
     */
    private static int[] nameIds = {
            R.string.c3b,
            R.string.c3k,
            R.string.c3e,
            R.string.c3c,
            R.string.c3f,
            R.string.c3l,
            R.string.c3g,
            R.string.c3j,
            R.string.c3i,
            R.string.c3d,
            R.string.c3a,
            R.string.c3h
    };
    private static int[] iconIds = {
            R.drawable.abr,
            R.drawable.ac0,
            R.drawable.abu,
            R.drawable.abs,
            R.drawable.abv,
            R.drawable.ac1,
            R.drawable.abw,
            R.drawable.abz,
            R.drawable.aby,
            R.drawable.abt,
            R.drawable.abq,
            R.drawable.abx
    };
    private final Context context;
    private int[] dateIds = {
            R.string.c35,
            R.string.c45,
            R.string.c3m,
            R.string.c36,
            R.string.c3p,
            R.string.c46,
            R.string.c3q,
            R.string.c3x,
            R.string.c3w,
            R.string.c37,
            R.string.c34,
            R.string.c3v
    };
    /**
     * Must be set before any row is clicked, since HoroscopeClickListener calls it without a null
     * check.
     */
    public com.melnovio.theme.personalized.home.HoroscopeAdapter.HoroscopeSelectionListener pickListener;
    /**
     * -1 means no sign is highlighted.
     */
    int selectedPosition = -1;

    public HoroscopeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return dateIds.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        HoroscopeViewHolder viewHolder = (HoroscopeViewHolder) itemHolder;
        // With no selection (-1) the icon background is left untouched; otherwise only the row at
        // selectedPosition gets the highlight drawable and every other row has it cleared, which
        // matters because holders are reused across positions.
        if (this.selectedPosition >= 0 && selectedPosition <= 12) {
            if (selectedPosition != position) {
                viewHolder.icon.setBackground(null);
            } else {
                viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.km));
            }
        }
        viewHolder.icon.setImageResource(iconIds[position]);
        viewHolder.dateText.setText(dateIds[position]);
        viewHolder.nameText.setText(nameIds[position]);
        // A new listener per bind keeps the holder itself, and the click reads the holder's
        // current adapter position rather than the one it was bound with.
        viewHolder.container.setOnClickListener(new HoroscopeClickListener(this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoroscopeViewHolder(LayoutInflater.from(context).inflate(R.layout.gk, parent, false));
    }

    public interface HoroscopeSelectionListener {
        void onHoroscopeSelected(int position);
    }

    final class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        TypefacedTextView dateText;
        TypefacedTextView nameText;

        HoroscopeViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ace);
            icon = (ImageView) itemView.findViewById(R.id.acf);
            dateText = (TypefacedTextView) itemView.findViewById(R.id.acg);
            nameText = (TypefacedTextView) itemView.findViewById(R.id.ach);
        }
    }
}
