package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Card showing a trivia question with its answers. A tap on an answer locks them all, marks the
 * right one green and a wrong pick red, and shows Next when the panel has another question.
 */
final class TriviaQuizCard extends DesktopTipCard {

    TextView questionText;
    TextView[] answerViews;
    View nextButton;
    int rightAnswer;

    TriviaQuizCard(DesktopTipsController controller) {
        super(controller);
    }

    @Override
    public final ContentTipsManager.ContentType getType() {
        return ContentTipsManager.ContentType.TRIVIA_QUIZ;
    }

    @Override
    public final void bind(final TipPanel holder, TipCardCallback callback) {
        Analytics.logEvent("DesktopTips_TriviaQuiz_Show");

        cardView = holder;
        final Context context = holder.getContext();
        LayoutInflater.from(context).inflate(R.layout.desktop_tips_trivia_quiz, holder);

        container = holder.findViewById(R.id.ou);
        questionText = holder.findViewById(R.id.trivia_question);
        answerViews = new TextView[]{
                holder.findViewById(R.id.trivia_answer_1),
                holder.findViewById(R.id.trivia_answer_2),
                holder.findViewById(R.id.trivia_answer_3)
        };
        for (int i = 0; i < answerViews.length; i++) {
            final int index = i;
            answerViews[i].setOnClickListener(v -> choose(index));
        }

        nextButton = holder.findViewById(R.id.si);
        nextButton.setOnClickListener(v -> {
            nextButton.setClickable(false);
            holder.loadContentData(this);
        });
        holder.findViewById(R.id.ag_).setOnClickListener(v -> holder.dismissContent(true));
        holder.findViewById(R.id.agi).setOnClickListener(
                v -> holder.showPopup(context, v, ContentTipsManager.ContentType.TRIVIA_QUIZ));
        // The callback runs only after every view field is assigned, because it writes into them.
        callback.onCard(this);
    }

    /** Back to the state before a choice: answers clickable and white, Next hidden. */
    final void reset() {
        for (TextView answer : answerViews) {
            answer.setClickable(true);
            answer.setTextColor(0xFFFFFFFF);
            answer.setVisibility(answer.length() > 0 ? View.VISIBLE : View.GONE);
        }
        nextButton.setVisibility(View.INVISIBLE);
    }

    final void choose(int index) {
        // A position of -1 counts as 0 before the increment, so the first answer gives 1.
        if (position == -1) {
            position = 0;
        }
        position++;

        for (TextView answer : answerViews) {
            answer.setClickable(false);
        }
        if (index != rightAnswer) {
            answerViews[index].setTextColor(0xFFE53935);
        }
        if (rightAnswer >= 0 && rightAnswer < answerViews.length) {
            answerViews[rightAnswer].setTextColor(0xFF43A047);
        }
        if (cardView.hasContentData(this)) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setClickable(true);
        }
    }

    @Override
    public final void slideOut(final TipCardCallback callback, final Runnable onEnd) {
        // The texts slide out by 20dp in 120 ms, the next question is bound, and they slide back.
        ViewSlideAnimator.slideOutViews(DisplayUtils.dpToPx(20.0f), 120, () -> callback.onCard(this), onEnd,
                questionText, answerViews[0], answerViews[1], answerViews[2]);
    }
}
