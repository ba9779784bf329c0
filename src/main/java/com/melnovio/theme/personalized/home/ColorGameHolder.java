/*
 * Game view for the colour round: it inflates six text tiles inside a grid, wires their taps, and
 * on startGame arranges the visible tiles in a grid shaped for their count. A ColorGameBinder
 * fills the tiles and sets selectedIndex, the position of the correct tile. A tap on that tile
 * calls onWin and then refreshData; a tap on any other tile calls onLose, vibrates and shakes the
 * tapped tile. The class also supplies the play screen's sample tiles, a grid fade-in played with
 * the enter animation, and a slide-out that rebinds the card.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

public final class ColorGameHolder extends BaseGameHolder {
    TextView firstView;
    TextView fourthView;
    TextView fifthView;
    private GridLayout gridLayout;
    TextView secondView;
    /**
     * Position of the correct tile in the order second, third, first, fourth, fifth, sixth;
     * ColorGameBinder.onCard writes it.
     */
    int selectedIndex;
    TextView sixthView;
    TextView thirdView;

    public ColorGameHolder(DesktopTipsController gameContext) {
        super(gameContext);
    }

    @Override
    protected final ContentTipsManager.GameType getGameMode() {
        return ContentTipsManager.GameType.COLOR;
    }

    @Override
    protected final void bindGameLayout(RelativeLayout relativeLayout) {
        // Passing relativeLayout as the root attaches the layout to it and returns that root, so
        // the lookups below search the whole container.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.hz, relativeLayout);
        this.gridLayout = (GridLayout) inflate.findViewById(R.id.aga);
        this.secondView = (TextView) inflate.findViewById(R.id.agb);
        this.thirdView = (TextView) inflate.findViewById(R.id.agc);
        this.firstView = (TextView) inflate.findViewById(R.id.agd);
        this.fourthView = (TextView) inflate.findViewById(R.id.age);
        this.fifthView = (TextView) inflate.findViewById(R.id.agf);
        this.sixthView = (TextView) inflate.findViewById(R.id.agg);
        // Same order as ColorGameBinder.onCard, because a tile's index here is compared with
        // selectedIndex.
        View[] tiles = {this.secondView, this.thirdView, this.firstView, this.fourthView, this.fifthView, this.sixthView};
        // A single animator is reused for every wrong tap; its 0 to 1000 value range and 200ms
        // duration drive the shake listener.
        ValueAnimator shakeAnimator = ValueAnimator.ofInt(new int[]{0, 1000});
        shakeAnimator.setDuration(200);
        float amplitude = (float) DisplayUtils2.dpToPx(4.0f);
        View.OnClickListener listener = clicked -> {
            // indexOf returns the tapped tile's position, or -1 for a view not in the array, which
            // never equals an index the binder sets.
            if (Arrays.asList(tiles).indexOf(clicked) == this.selectedIndex) {
                onWin();
                // onWin runs before refreshData is called.
                refreshData();
            } else {
                // Wrong choice: vibrate and shake the tapped option.
                onLose();
                this.vibrator.vibrate(90L);
                // Cancelling and clearing the listeners first stops a shake in progress, so an
                // earlier listener cannot keep moving a tile that was tapped before.
                shakeAnimator.cancel();
                shakeAnimator.removeAllUpdateListeners();
                int paddingLeft = clicked.getPaddingLeft();
                int basePaddingLeft = clicked.getPaddingLeft();
                shakeAnimator.addUpdateListener(new ShakeUpdateListener(amplitude, clicked, paddingLeft, basePaddingLeft));
                shakeAnimator.start();
            }
        };
        for (int i = 0; i < 6; i++) {
            tiles[i].setOnClickListener(listener);
        }
    }

    @Override
    protected final void bindPlayLayout(RelativeLayout relativeLayout) {
        LayoutInflater.from(this.context).inflate(R.layout.h8, relativeLayout);
        TextView matchTile = (TextView) relativeLayout.findViewById(R.id.af_);
        TextView mismatchTile = (TextView) relativeLayout.findViewById(R.id.afa);
        // Play-screen sample: one tile whose label matches its colour (blue on blue) and one whose
        // label does not (yellow on red).
        matchTile.setText(ColorGameBinder.ColorName.BLUE.getName());
        mismatchTile.setText(ColorGameBinder.ColorName.YELLOW.getName());
        // SRC_OVER draws the given colour over the background drawable's own pixels.
        matchTile.getBackground().setColorFilter(ColorGameBinder.ColorValue.BLUE.backgroundColor, PorterDuff.Mode.SRC_OVER);
        mismatchTile.getBackground().setColorFilter(ColorGameBinder.ColorValue.RED.backgroundColor, PorterDuff.Mode.SRC_OVER);
    }

    @Override
    protected final void animateTogether(ObjectAnimator exitAnim, ObjectAnimator enterAnim, AnimatorListenerAdapter listener) {
        // The grid fades in over 200ms alongside the exit and enter animations. The listener is on
        // the set, so it receives the set's events, not the events of each animator.
        ObjectAnimator gridFadeIn = ObjectAnimator.ofFloat(this.gridLayout, "alpha", new float[]{0.0f, 1.0f});
        gridFadeIn.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(listener);
        animatorSet.playTogether(exitAnim, enterAnim, gridFadeIn);
        animatorSet.start();
    }

    @Override
    protected final void bindData(TipCardCallback binder) {
        binder.onCard(this);
    }

    @Override
    public final void slideOut(TipCardCallback binder, Runnable runnable) {
        // Slides the grid out by 20dp over 120ms. ExitCallbackRunnable, when it runs, calls
        // binder.onCard(this) to fill in the next round.
        ViewSlideAnimator.slideOutViews(DisplayUtils2.dpToPx(20.0f), 120, new ExitCallbackRunnable(this, binder), runnable, this.gridLayout);
    }

    public final void startGame() {
        TextView[] tiles = {this.secondView, this.thirdView, this.firstView, this.fourthView, this.fifthView, this.sixthView};
        int visibleCount = 0;
        // Counts visible tiles from the front and stops at the first hidden one, relying on onCard
        // making exactly the first n tiles visible.
        for (int i = 0; i < 6 && tiles[i].getVisibility() == View.VISIBLE; i++) {
            visibleCount++;
        }
        // Clears the grid so each tile can be added back with specs for this count. A count of 0
        // or 1 matches no case and leaves the grid empty.
        this.gridLayout.removeAllViews();
        switch (visibleCount) {
            case 2:
            case 3:
                // Two or three tiles stack in one column, one per row. Every tile except the last
                // gets a 10dp bottom gap, and the text is 24sp for two tiles and 22sp for three.
                this.gridLayout.setColumnCount(1);
                this.gridLayout.setRowCount(visibleCount);
                for (int i = 0; i < visibleCount; i++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(i);
                    GridLayout.Spec columnSpec = GridLayout.spec(0);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = 0;
                    params.width = 0;
                    if (i < visibleCount - 1) {
                        params.bottomMargin = DisplayUtils2.dpToPx(10.0f);
                    }
                    tiles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, visibleCount == 2 ? 24.0f : 22.0f);
                    this.gridLayout.addView(tiles[i], params);
                }
                return;
            case 4:
                // Four tiles fill a 2×2 grid, with tile i at row i/2 and column i%2; for example,
                // tile 3 goes to row 1, column 1. Left-column tiles get a 10dp right margin and
                // second-row tiles a 10dp top margin, so neighbouring tiles are 10dp apart.
                this.gridLayout.setColumnCount(2);
                this.gridLayout.setRowCount(2);
                for (int i = 0; i < visibleCount; i++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(i / 2);
                    GridLayout.Spec columnSpec = GridLayout.spec(i % 2);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = 0;
                    params.width = 0;
                    if (i / 2 == 0) {
                        if (i % 2 == 0) {
                            params.rightMargin = DisplayUtils2.dpToPx(10.0f);
                        }
                    } else if (i % 2 == 0) {
                        params.topMargin = DisplayUtils2.dpToPx(10.0f);
                        params.rightMargin = DisplayUtils2.dpToPx(10.0f);
                    } else {
                        params.topMargin = DisplayUtils2.dpToPx(10.0f);
                    }
                    tiles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    this.gridLayout.addView(tiles[i], params);
                }
                return;
            case 5:
            case 6:
                // Five or six tiles use 2 columns by 3 rows, with the same placement and margins
                // as four. With five tiles, the cell at row 2, column 1 stays empty.
                this.gridLayout.setColumnCount(2);
                this.gridLayout.setRowCount(3);
                for (int i = 0; i < visibleCount; i++) {
                    GridLayout.Spec rowSpec = GridLayout.spec(i / 2);
                    GridLayout.Spec columnSpec = GridLayout.spec(i % 2);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.height = 0;
                    params.width = 0;
                    if (i / 2 == 0) {
                        if (i % 2 == 0) {
                            params.rightMargin = DisplayUtils2.dpToPx(10.0f);
                        }
                    } else if (i % 2 == 0) {
                        params.topMargin = DisplayUtils2.dpToPx(10.0f);
                        params.rightMargin = DisplayUtils2.dpToPx(10.0f);
                    } else {
                        params.topMargin = DisplayUtils2.dpToPx(10.0f);
                    }
                    tiles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    this.gridLayout.addView(tiles[i], params);
                }
                return;
            default:
                return;
        }
    }
}
