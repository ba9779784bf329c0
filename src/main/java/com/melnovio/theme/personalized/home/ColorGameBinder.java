/*
 * Builds one round of a colour-naming game and paints it onto a ColorGameHolder. The constructor
 * picks count distinct colours at random and one answer index. Every tile is labelled with its own
 * colour's name except the answer, whose label names a colour that is not on the board. onCard
 * draws each entry as a rounded tile with a pressed state, passes the answer index to the holder
 * and starts its game. toString lists the round with the answer ticked.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ColorGameBinder implements TipCardCallback {
    /**
     * Index into entries of the mislabelled tile. generateColors sets it within [0, count), and
     * onCard copies it into the holder's selectedIndex.
     */
    private int answerIndex;
    private final List<ColorEntry> entries;

    /**
     * Label text for each colour, taken from string resources. generateColors maps a ColorValue to
     * its name by ordinal, so both enums must list the same colours in the same order.
     */
    public enum ColorName {
        BLUE(R.string.ya),
        GREEN(R.string.yb),
        YELLOW(R.string.yi),
        RED(R.string.yg),
        ORANGE(R.string.ye),
        PINK(R.string.yf),
        BLACK(R.string.y_),
        WHITE(R.string.yh);
        
        private int stringRes;

        private ColorName(int i) {
            this.stringRes = i;
        }

        /**
         * Resolves the string anew on each call through the application context.
         */
        public final String getName() {
            return AppContext.getAppContext().getString(this.stringRes);
        }
    }

    /**
     * Background and text colour pair for each tile, as packed ARGB ints passed directly to
     * GradientDrawable.setColor and TextView.setTextColor.
     */
    public enum ColorValue {
        BLUE(-13477424, -1),
        GREEN(-12275132, -1),
        YELLOW(-1455096, -1),
        RED(-1553332, -1),
        ORANGE(-751326, -1),
        PINK(-1420145, -1),
        BLACK(-14737633, -1),
        WHITE(-1, -13487566);
        
        int backgroundColor;
        int textColor;

        private ColorValue(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }
    }

    public static final class ColorEntry {
        public ColorValue color;
        public ColorName description;

        private ColorEntry(ColorValue colorValue, ColorName colorName) {
            this.color = colorValue;
            this.description = colorName;
        }

        /**
         * The byte argument is ignored; this overload only forwards to the two-argument
         * constructor.
         */
        ColorEntry(ColorValue colorValue, ColorName colorName, byte b) {
            this(colorValue, colorName);
        }
    }

    /**
     * Valid range for count is 1 to 7. nextInt(count) needs count > 0, and at 8 no unused name is left for the
     * answer. Only 6 tiles can be shown.
     */
    public ColorGameBinder(int count) {
        this.entries = generateColors(count);
    }

    @Override
    public final void onCard(DesktopTipCard contentHolder) {
        // The cast throws ClassCastException for any other DesktopTipCard. The tile order here
        // must match ColorGameHolder's order, because answerIndex and the click handler's index
        // both refer to positions in that array.
        ColorGameHolder colorGameHolder = (ColorGameHolder) contentHolder;
        TextView[] tiles = {colorGameHolder.secondView, colorGameHolder.thirdView, colorGameHolder.firstView, colorGameHolder.fourthView, colorGameHolder.fifthView, colorGameHolder.sixthView};
        for (int i = 0; i < 6; i++) {
            // Entries beyond six are not shown. Tiles past the entry count are set INVISIBLE, and
            // startGame relies on that to count the board size.
            if (i < this.entries.size()) {
                tiles[i].setVisibility(View.VISIBLE);
                TextView textView = tiles[i];
                ColorEntry colorEntry = this.entries.get(i);
                int backgroundColor = colorEntry.color.backgroundColor;
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                int baseColor = colorEntry.color.backgroundColor;
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable normalBackground = new GradientDrawable();
                normalBackground.setShape(GradientDrawable.RECTANGLE);
                normalBackground.setCornerRadius((float) DisplayUtils2.dpToPx(7.0f));
                normalBackground.setColor(backgroundColor);
                GradientDrawable pressedBackground = new GradientDrawable();
                pressedBackground.setShape(GradientDrawable.RECTANGLE);
                pressedBackground.setCornerRadius((float) DisplayUtils2.dpToPx(7.0f));
                // ArgbEvaluator at fraction 0.3 gives a colour 30% of the way from the base colour
                // to the fixed colour constant, so the pressed tile stays close to its own colour.
                pressedBackground.setColor(((Integer) argbEvaluator.evaluate(0.3f, Integer.valueOf(baseColor), Integer.valueOf(-2013265920))).intValue());
                // Only the white tile gets a 1dp border, and it gets it in both states.
                if (colorEntry.color.backgroundColor == ColorValue.WHITE.backgroundColor) {
                    normalBackground.setStroke(DisplayUtils2.dpToPx(1.0f), -1973791);
                    pressedBackground.setStroke(DisplayUtils2.dpToPx(1.0f), -1973791);
                }
                // Order matters here. A StateListDrawable uses the first state set that matches,
                // and the empty set matches everything, so the pressed entry must be added first.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedBackground);
                stateListDrawable.addState(new int[0], normalBackground);
                textView.setBackground(stateListDrawable);
                textView.setTextColor(colorEntry.color.textColor);
                textView.setText(colorEntry.description.getName());
            } else {
                tiles[i].setVisibility(View.INVISIBLE);
            }
        }
        // This is set before startGame so the holder's click handler checks taps against this
        // round's answer.
        colorGameHolder.selectedIndex = this.answerIndex;
        colorGameHolder.startGame();
    }

    private List<ColorEntry> generateColors(int count) {
        Random random = new Random();
        // Shuffled copy; its first count values become the board, so no colour repeats.
        List shuffledColors = new ArrayList(Arrays.asList(ColorValue.values()));
        Collections.shuffle(shuffledColors, random);
        // This is drawn before the board is built; the loop below uses it to choose which entry
        // gets the wrong label.
        this.answerIndex = random.nextInt(count);
        List board = new ArrayList(count);
        ColorName[] values = ColorName.values();
        List absentNames = new ArrayList(Arrays.asList(values));
        // Removes the names of colours on the board, leaving only names of absent colours. For
        // example, with count = 4, four names remain.
        for (int i = 0; i < count; i++) {
            absentNames.remove(values[((ColorValue) shuffledColors.get(i)).ordinal()]);
        }
        // Every entry names its own colour except the answer, which names a colour not on the board.
        for (int i = 0; i < count; i++) {
            ColorValue colorValue = (ColorValue) shuffledColors.get(i);
            if (i != this.answerIndex) {
                // values[colorValue.ordinal()] pairs each colour with the name of the same
                // ordinal. For example, with count 3, shuffled order RED, BLACK, PINK and
                // answerIndex 1, the board is RED/RED, BLACK/some absent name, PINK/PINK.
                board.add(new ColorEntry(colorValue, values[colorValue.ordinal()], (byte) 0));
            } else {
                // absentNames holds 8 − count names, for example 5 when count is 3. The answer
                // takes one of them at random, so its label never matches any colour on the board.
                int index = random.nextInt(absentNames.size());
                board.add(new ColorEntry(colorValue, (ColorName) absentNames.get(index), (byte) 0));
            }
        }
        return board;
    }

    @Override
    public final String toString() {
        // Each line shows the colour and label enum constants, and the answer's line ends with a
        // check mark.
        StringBuilder sb = new StringBuilder("ColorGame:\n");
        for (int i = 0; i < this.entries.size(); i++) {
            ColorEntry colorEntry = this.entries.get(i);
            sb.append("  color ").append(colorEntry.color).append(" with description ").append(colorEntry.description).append(i == this.answerIndex ? " [\u2713]\n" : "\n");
        }
        return sb.toString();
    }
}
