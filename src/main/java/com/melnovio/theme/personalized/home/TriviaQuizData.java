package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One trivia question with its answers and the index of the right one. Binding it to a card writes
 * the texts and makes the card ready for a choice.
 */
public final class TriviaQuizData implements TipCardCallback {

    public String question;
    public final List<String> answers = new ArrayList<>();
    public int rightAnswer;

    /**
     * Reads the "TriviaQuiz" list; each entry has Question, Answers (texts by language) and
     * RightAnswer, an index into Answers. A missing list gives an empty result, and an entry that
     * fails to read is logged and skipped.
     */
    static List<TriviaQuizData> parse(final Map<String, ?> container) {
        final List<Map<String, ?>> list = (List<Map<String, ?>>) (List<?>) ConfigReader.getList(container, "TriviaQuiz");
        List<TriviaQuizData> result = new ArrayList<>();
        if (list != null) {
            for (Map<String, ?> m : list) {
                try {
                    TriviaQuizData data = new TriviaQuizData();
                    data.question = TranslationResolver.resolve(m, "Question");
                    for (Object answer : (List<?>) m.get("Answers")) {
                        data.answers.add(TranslationResolver.resolve((Map<String, ?>) answer));
                    }
                    data.rightAnswer = ((Number) m.get("RightAnswer")).intValue();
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
        final TriviaQuizCard card = (TriviaQuizCard) holder;
        card.questionText.setText(question);
        for (int i = 0; i < card.answerViews.length; i++) {
            card.answerViews[i].setText(i < answers.size() ? answers.get(i) : "");
        }
        card.rightAnswer = rightAnswer;
        card.reset();
    }

    @Override
    public String toString() {
        return "Trivia quiz: " + question;
    }
}
