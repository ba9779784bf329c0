package com.melnovio.theme.personalized.home.game.luckydraw;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.LuckyDrawPrefs;
import com.melnovio.theme.personalized.home.LuckyDrawResultDialog;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ShowResultRunnable;

import java.util.Random;

/**
 * The lucky draw: a scratch card hiding three symbols, up to LuckyDrawPrefs.getMaxTimes() cards a
 * day. Scratching a card off counts a play and shows the result with the number of lucky symbols;
 * closing the result deals the next card.
 */
public class LuckyDrawLayout extends FrameLayout implements ScratchView.OnCompletedListener {
    /** The card and the symbols under it. */
    public static final class ScratchPanel {
        public ScratchView scratchCard;
        ImageView[] symbols;
    }

    public final ScratchPanel scratchPanel = new ScratchPanel();
    private final Random random = new Random();
    private TextView timesView;
    private int luckySymbols;
    private int playTimes;

    public LuckyDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lucky_draw_layout, this);
        timesView = (TextView) findViewById(R.id.lucky_draw_times);
        scratchPanel.scratchCard = (ScratchView) findViewById(R.id.lucky_draw_scratch_card);
        scratchPanel.symbols = new ImageView[]{(ImageView) findViewById(R.id.lucky_draw_symbol_1),
                (ImageView) findViewById(R.id.lucky_draw_symbol_2), (ImageView) findViewById(R.id.lucky_draw_symbol_3)};
        scratchPanel.scratchCard.listener = this;
        dealCard();
    }

    /** Cards scratched since this screen opened. */
    public int getPlayTimes() {
        return playTimes;
    }

    /**
     * Puts a new set of symbols under the card, or closes the card when today's plays are used up.
     */
    final void dealCard() {
        int left = LuckyDrawPrefs.getMaxTimes() - LuckyDrawPrefs.getTodayPlayCount();
        scratchPanel.scratchCard.setEnabled(left > 0);
        if (left <= 0) {
            timesView.setText(R.string.lucky_draw_no_more_today);
            return;
        }
        timesView.setText(getContext().getString(R.string.lucky_draw_times_left, left));
        luckySymbols = random.nextInt(scratchPanel.symbols.length + 1);
        int placed = 0;
        for (int i = 0; i < scratchPanel.symbols.length; i++) {
            // Lucky symbols go to random places; the rest are blanks.
            boolean lucky = random.nextInt(scratchPanel.symbols.length - i) < luckySymbols - placed;
            if (lucky) {
                placed++;
            }
            scratchPanel.symbols[i].setImageResource(lucky ? R.drawable.ag_ : R.drawable.aga);
        }
    }

    @Override
    public void onCompleted(ScratchView view) {
        PrefsManager prefs = PrefsManager.getPrefs("_lucky_draw");
        int today = LuckyDrawPrefs.getTodayPlayCount();
        prefs.putInt("pref_play_times_today", today + 1);
        prefs.putLong("pref_last_play_time", System.currentTimeMillis());
        playTimes++;
        LuckyDrawResultDialog dialog = new LuckyDrawResultDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("symbol number", luckySymbols);
        dialog.setArguments(arguments);
        postDelayed(new ShowResultRunnable(this, dialog), 500L);
    }

    /** The result was closed: the next card is dealt. */
    public void onResultDismissed() {
        dealCard();
    }
}
