/*
 * Holds one label view found by id along with a color state for it: the default color is resolved
 * from resources once, and the current color starts equal to it.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

public class AdViewHolder {
    @SuppressWarnings("unused")
    private static final String TAG = AdViewHolder.class.getSimpleName();

    private TextView adLabel;

    int currentColor;
    int defaultColor;
    /**
     * The initial capacity of 3 only sizes the deque, which still grows past three ids.
     */
    Deque<Integer> pendingIds = new ArrayDeque<>(3);

    public AdViewHolder(View view) {
        adLabel = (TextView) view.findViewById(R.id.ad3);
        defaultColor = ContextCompat.getColor(adLabel.getContext(), R.color.d0);
        currentColor = defaultColor;
    }
}
