/*
 * Generates a random addition-and-subtraction puzzle and four distinct candidate answers, then
 * shows them on an arithmetic tip card. The constructor draws operands and operators again and
 * again until the true result lies in -10..10. buildChoices then builds wrong answers by
 * evaluating the same operands with altered operators, toggled parentheses, an off-by-one result
 * or a negated result, and uses random in-range values once the shuffled flag pool is used up.
 * computeOperand is the single evaluator for both the true answer (flags 0) and every wrong
 * answer. onCard writes the expression and the choices to the card and gives the correct choice
 * its own ripple colours.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.view.RippleRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class ArithmeticGame implements TipCardCallback {

    /**
     * Only two operators exist; toString returns the symbol that formatExpression prints.
     */
    enum Operator {
        PLUS,
        MINUS;

        @Override
        final public String toString() {
            switch (this) {
                case PLUS: return "+";
                case MINUS: return "-";
                default: throw new RuntimeException("No such operator.");
            }
        }
    }

    /**
     * Each entry is a flag mask for computeOperand: 1 flips the first operator, 2 flips the
     * second, 4 toggles the parentheses, 8 shifts the result by one and 16 negates it.
     */
    private final static int[] VALUE_POOL = new int[] { 1, 2, 3, 4, 8, 16 };

    private List<Integer> choices;
    /**
     * Position of the true answer in the shuffled choices; it stays valid only while choices is
     * not reordered again.
     */
    private int answerIndex;
    /**
     * Shuffled copy of VALUE_POOL that poolCursor walks through, so each mask is tried at most
     * once.
     */
    private final ArrayList<Integer> pool = new ArrayList<Integer>(VALUE_POOL.length);
    private boolean simpleMode;
    private int firstOperand;
    private int lastOperand;
    private Operator firstOperator;
    private int secondOperand;
    private Operator secondOperator;
    /**
     * When true, the second and last operands are grouped and evaluated before the first operator
     * is applied.
     */
    private boolean parenthesized;
    private int poolCursor;

    public ArithmeticGame() {
        Random random = new Random();
        int answer;
        // Out-of-range results are rejected and everything is drawn again; for example 9 + 8 = 17
        // forces another pass.
        do {
            // About two-thirds of the draws take this one-operator branch.
            if (random.nextFloat() < 0.67f) {
                simpleMode = true;
                firstOperand = randomOperand(random);
                lastOperand = randomOperand(random);
                firstOperator = randomOperator(random);
                parenthesized = false;
            } else {
                firstOperand = randomOperand(random);
                secondOperand = randomOperand(random);
                lastOperand = randomOperand(random);
                firstOperator = randomOperator(random);
                secondOperator = randomOperator(random);
                parenthesized = random.nextBoolean();
            }
            // Flags 0 give the unaltered value of the expression just drawn.
            answer = computeOperand(0, random);
        } while (answer < -10 || answer > 10);
        // Built only after the loop, because the wrong answers are derived from the final
        // operands.
        choices = buildChoices(random);
    }

    @Override
    public final void onCard(DesktopTipCard holder) {
        // The holder must be an ArithmeticTipCard, and it must not have more labels than the four
        // choices.
        ArithmeticTipCard t = (ArithmeticTipCard) holder;
        Locale locale = Locale.getDefault();
        t.titleView.setText(String.format(locale, "%s = ?", formatExpression()));
        for (int i = 0; i < t.labels.length; i++) {
            t.labels[i].setText(String.format(locale, "%d", choices.get(i)));
        }
        // The card keeps the correct choice's index in retryCount.
        t.retryCount = answerIndex;
        for (int i = 0; i < t.rippleLayouts.length; i++) {
            // The correct choice gets a different pair of ripple colours and has its run-up
            // animation turned off; every other choice may run it.
            if (i == answerIndex) {
                t.rippleLayouts[i].setRippleCenter(R.color.g_, R.color.g9);
                t.rippleLayouts[i].setCouldRunUpAnim(false);
            } else {
                t.rippleLayouts[i].setRippleCenter(R.color.gc, R.color.gb);
                t.rippleLayouts[i].setCouldRunUpAnim(true);
            }
            RippleRelativeLayout l = t.rippleLayouts[i];
            l.firstRipple.showSolid();
            l.secondRipple.showSolid();
        }
    }

    /**
     * Yields text such as "5 - (3 + 2)", or "5 - 3" in simple mode.
     */
    private String formatExpression() {
        return simpleMode
                ? String.format("%s %s %s", firstOperand, firstOperator, lastOperand)
                : String.format(
                "%s %s %s%s %s %s%s",
                firstOperand,
                firstOperator,
                parenthesized ? "(" : "",
                secondOperand,
                secondOperator,
                lastOperand,
                parenthesized ? ")" : "");
    }

    /**
     * Returns a value from 1 to 9 inclusive.
     */
    private static int randomOperand(Random random) { return random.nextInt(9) + 1; }
    private static Operator randomOperator(Random random) {
        Operator[] operators = Operator.values();
        return operators[random.nextInt(operators.length)];
    }

    /**
     * Example: the key for 5 - 3 + 2 is 4; mask 1 gives 5 + 3 + 2 = 10, mask 2 gives 5 - 3 - 2 = 0
     * and mask 16 gives -4.
     */
    private List<Integer> buildChoices(Random random) {
        List<Integer> choices = new ArrayList<Integer>(4);
        // With flags 0 no random value is used, so this returns the same answer the constructor
        // accepted.
        int key = computeOperand(0, random);
        choices.add(key);
        for (int poolValue : VALUE_POOL) {
            pool.add(poolValue);
        }
        Collections.shuffle(pool, random);
        int candidate;
        // A candidate is kept only if it lies in -10..10 and does not repeat an earlier choice.
        // Masks that change nothing, such as 2 or 4 in simple mode, give the key back and are
        // skipped. After the pool is used up, the 0x20 fallback draws uniform random values until
        // four distinct ones exist.
        while (choices.size() < 4) {
            candidate = computeOperand(
                    poolCursor < pool.size() ? pool.get(poolCursor++) : 0x20 /* random */,
                    random);
            if (candidate >= -10 && candidate <= 10 && !choices.contains(candidate)) {
                choices.add(candidate);
            }
        }
        // The choices are shuffled so the answer's position is random; indexOf finds it without
        // ambiguity because all values are distinct.
        Collections.shuffle(choices, random);
        answerIndex = choices.indexOf(key);
        return choices;
    }

    /**
     * Evaluates the current expression with the changes encoded in flags. A null random is
     * replaced by a new one.
     */
    private int computeOperand(int flags, Random random) {
        if (random == null) { random = new Random(); }
        if ((flags & 0x20 /* random */) != 0) {
            return random.nextInt(21) + -10;
        }
        int rv = 0;
        if (simpleMode) {
            if (flags == 0) {
                rv = evaluateSimple(firstOperator);
                return rv;
            }
            // In simple mode only bits 1, 8 and 16 can change the result; bits 2 and 4 have no
            // effect.
            rv = evaluateSimple(flipOperator(firstOperator, flags, 1 << 0));
        } else {
            if (flags == 0) {
                rv = evaluateCompound(firstOperator, secondOperator, parenthesized);
                return rv;
            }
            rv = evaluateCompound(
                    flipOperator(firstOperator, flags, 1 << 0 /* flip-first */),
                    flipOperator(secondOperator, flags, 1 << 1 /* flip-second */),
                    // toggle parentheses
                    (flags & (1 << 2)) != 0 ? !parenthesized : parenthesized
            );
        }
        // For example, a result of 4 becomes 3 or 5 at random.
        if ((flags & (1 << 3 /* off by one */)) != 0) { rv += random.nextBoolean() ? 1 : -1; }
        if ((flags & (1 << 4 /* flip-result-sign */)) != 0) { rv *= -1; }
        return rv;
    }

    private int evaluateSimple(Operator operator) {
        return operator == Operator.PLUS
                ? firstOperand + lastOperand
                : firstOperand - lastOperand;
    }

    /**
     * With parentheses the second and last operands are combined first (5 - (3 + 2) = 0). Without
     * them evaluation runs left to right ((5 - 3) + 2 = 4).
     */
    private int evaluateCompound(Operator operator1, Operator operator2, boolean parenthesized) {
        return parenthesized
                ? operator1 == Operator.PLUS
                ?
                firstOperand +
                        aux(operator2, secondOperand, lastOperand)
                :
                firstOperand -
                        aux(operator2, secondOperand, lastOperand)
                : aux(operator2,
                aux(operator1, firstOperand, secondOperand),
                lastOperand);
    }

    private int aux(Operator operator, int a, int b) {
        return operator == Operator.PLUS
                ? a + b
                : a - b;
    }

    private static Operator flipOperator(Operator operator, int bits, int flag) {
        return (bits & flag) != 0
                ? (operator == Operator.PLUS ? Operator.MINUS : Operator.PLUS)
                : operator;
    }

    /**
     * Debug text that lists the expression and each choice, with a check mark after the correct
     * one.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ArithmeticGame: ");
        builder.append(formatExpression());
        builder.append('\n');
        Integer o;
        for (int i = 0; i < choices.size(); i++) {
            o = choices.get(i);
            builder.append("  ");
            builder.append(o);
            builder.append(i == answerIndex ? " [\u2713]\n" : "\n");
        }
        return builder.toString();
    }
}
