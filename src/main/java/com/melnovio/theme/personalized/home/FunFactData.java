/*
 * Holds one fun fact: parseFunFacts builds the list from config, and onCard binds an entry into a
 * FunFactContent, drawing fresh random vote counts on each bind.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class FunFactData implements TipCardCallback {

    public String text;

    /**
     * Shared by every instance for drawing vote counts.
     */
    private static Random random = new Random();

    /**
     * Reads the "FunFacts" list from the config map. A missing list gives an empty list, and an
     * entry whose translation throws is logged and skipped, so the result can be shorter than the
     * input.
     */
    static List<FunFactData> parseFunFacts(final Map<String, ?> container) {

        final List<Map<String, ?>> list = (List<Map<String, ?>>) (List<?>) ConfigReader.getList(container, "FunFacts");

        List<FunFactData> funFacts;

        if (list != null) {

            funFacts = new ArrayList<>(list.size());

            for (Map<String, ?> m : list) {

                try {

                    FunFactData funFact = new FunFactData();
                    funFact.text = TranslationResolver.resolve(m);

                    funFacts.add(funFact);

                } catch (Exception e) {

                    ErrorLogger.log(e);
                }
            }

        } else {

            funFacts = new ArrayList<>();
        }

        return funFacts;
    }

    @Override
    public void onCard(final DesktopTipCard holder) {

        // The cast assumes the holder is a FunFactContent; any other card throws
        // ClassCastException.
        final FunFactContent funFactContent = (FunFactContent) holder;

        funFactContent.funText.setText(text);

        // Both count containers start hidden and only appear through FunFactContent.animateCount
        // after a vote.
        funFactContent.funLayout.setVisibility(View.INVISIBLE);
        funFactContent.boringLayout.setVisibility(View.INVISIBLE);

        // Fun counts fall in 1000–4999 and boring counts in 300–999, so fun always outnumbers
        // boring.
        final int funCount = randomBetween(1000, 5000);
        final int boringCount = randomBetween(300, 1000);

        funFactContent.funCount = funCount;
        funFactContent.boringCount = boringCount;

        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");// 每3个数字有一个“,”号

        String funCountText = decimalFormat.format(funCount);
        String boringCountText = decimalFormat.format(boringCount);

        funFactContent.funCountText.setText(funCountText);
        funFactContent.boringText.setText(boringCountText);

        // Called last so the buttons are unlocked and any previous count animation is cancelled
        // once the new fact is in place.
        funFactContent.updateButtons();
    }

    /**
     * nextInt needs a positive bound, so max must exceed min. For 1000 and 5000 it draws
     * nextInt(4000), giving 0–3999, then adds 1000.
     */
    private static int randomBetween(final int min, final int max) {

        return random.nextInt(max - min) + min;// 产生一个[min, max)的整型随机数
    }

    @Override
    public String toString() {

        return "Fun fact: " + text;
    }
}
