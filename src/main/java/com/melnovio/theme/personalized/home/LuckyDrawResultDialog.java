/*
 * Result dialog for a scratch round. It reads the symbol count from its arguments, picks a title
 * and description, shows three symbol images and closes through its button. When dismissed inside
 * a LuckyDrawActivity that has a drawLayout, it resets that layout's scratch card and then calls
 * onResultDismissed.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawActivity;
import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawLayout;
import com.melnovio.theme.personalized.home.game.luckydraw.ScratchView;

import java.util.Random;

public final class LuckyDrawResultDialog extends ProgressDialogFragment {
    /**
     * titleIds[0] goes with a symbol count of 2, and titleIds[1] with every other count.
     */
    private static final int[] titleIds = {R.string.c65, R.string.c66};
    /**
     * Index 3 is used only for a count of 2; other counts draw randomly from indexes 0 to 2.
     */
    private static final int[] descriptionIds = {R.string.c62, R.string.c63, R.string.c64, R.string.c61};
    private int symbolNumber;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null; a missing key reads as 0, which takes the non-2 branch
        // and shows all three images as aga.
        symbolNumber = getArguments().getInt("symbol number");
        View view = inflater.inflate(R.layout.il, container, false);
        TextView title = (TextView) view.findViewById(R.id.ajs);
        TextView description = (TextView) view.findViewById(R.id.ajw);
        TextView button = (TextView) view.findViewById(R.id.ajx);
        ImageView symbol1 = (ImageView) view.findViewById(R.id.ajt);
        ImageView symbol2 = (ImageView) view.findViewById(R.id.aju);
        ImageView symbol3 = (ImageView) view.findViewById(R.id.ajv);
        final String titleString;
        final String descriptionString;
        if (symbolNumber == 2) {
            titleString = getActivity().getString(titleIds[0]);
            descriptionString = getActivity().getString(descriptionIds[3]);
        } else {
            titleString = getActivity().getString(titleIds[1]);
            Random random = new Random();
            // nextInt(length - 1) is nextInt(3), giving 0, 1 or 2, so descriptionIds[3] never
            // appears in this branch.
            int randomIndex = random.nextInt(descriptionIds.length - 1);
            descriptionString = getActivity().getString(descriptionIds[randomIndex]);
        }
        title.setText(titleString);
        description.setText(descriptionString);
        int number = symbolNumber;
        // Each image shows ag_ while the remaining count is above zero: for a count of 2, images
        // one and two show ag_ and image three shows aga.
        symbol1.setImageResource(number > 0 ? R.drawable.ag_ : R.drawable.aga);
        --number;
        symbol2.setImageResource(number > 0 ? R.drawable.ag_ : R.drawable.aga);
        --number;
        symbol3.setImageResource(number > 0 ? R.drawable.ag_ : R.drawable.aga);

        // The button background comes from DrawableFactory2 with white and 24 dp converted to
        // pixels.
        button.setBackground(DrawableFactory2.createRippleDrawable(Color.WHITE, DisplayUtils2.dpToPx(24.0F), true));
        button.setOnClickListener(new DismissResultClickListener(this));
        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null && getActivity() instanceof LuckyDrawActivity) {
            LuckyDrawActivity activity = (LuckyDrawActivity) getActivity();
            if (activity.drawLayout != null) {
                LuckyDrawLayout layout = activity.drawLayout;
                // Reset the scratch card for another round.
                ScratchView scratchCard = layout.scratchPanel.scratchCard;
                // The flags are cleared and the mask is rebuilt at the current size before
                // maskVisible and remainingPercent are restored; invalidate and refresh then run
                // before the layout is told.
                scratchCard.completed = false;
                scratchCard.revealed = false;
                scratchCard.createMask(scratchCard.getWidth(), scratchCard.getHeight());
                scratchCard.maskVisible = true;
                scratchCard.remainingPercent = 100;
                scratchCard.invalidate();
                scratchCard.refresh();
                layout.onResultDismissed();
            }
        }
    }
}
