package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One would-you-rather question with its two answers and the share of people who pick the top
 * one. Binding it to a card writes the texts and the percentages the reveal animates to.
 */
public final class WouldYouRatherData implements TipCardCallback {

    public String question;
    public String topAnswer;
    public String bottomAnswer;
    public int topPercent;

    /**
     * Reads the "WouldYouRather" list; each entry has Question, TopAnswer and BottomAnswer (texts
     * by language) and TopPercent. A missing list gives an empty result, and an entry that fails
     * to read is logged and skipped.
     */
    static List<WouldYouRatherData> parse(final Map<String, ?> container) {
        final List<Map<String, ?>> list = (List<Map<String, ?>>) (List<?>) ConfigReader.getList(container, "WouldYouRather");
        List<WouldYouRatherData> result = new ArrayList<>();
        if (list != null) {
            for (Map<String, ?> m : list) {
                try {
                    WouldYouRatherData data = new WouldYouRatherData();
                    data.question = TranslationResolver.resolve(m, "Question");
                    data.topAnswer = TranslationResolver.resolve(m, "TopAnswer");
                    data.bottomAnswer = TranslationResolver.resolve(m, "BottomAnswer");
                    data.topPercent = ((Number) m.get("TopPercent")).intValue();
                    result.add(data);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return result;
    }

    @Override
    public void onCard(final DesktopTipCard holder) {
        final WouldYouRatherCard card = (WouldYouRatherCard) holder;
        card.questionText.setText(question);
        card.topAnswerText.setText(topAnswer);
        card.bottomAnswerText.setText(bottomAnswer);
        card.topPercent.setWeights(topPercent, topPercent);
        card.bottomPercent.setWeights(100 - topPercent, 100 - topPercent);
        card.reset();
    }

    @Override
    public String toString() {
        return "Would you rather: " + question;
    }
}
