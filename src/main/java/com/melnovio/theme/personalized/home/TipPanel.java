/*
 * Overlay panel that hosts one tip card at a time. setupInnerContent picks and binds a card for
 * the requested type, sets the header icon and animates the bubble and card in. loadContentData
 * later swaps in the next data item for the same card. dismissContent adjusts the type's weight
 * from the click count, animates the card out and has the DesktopTipsController remove the
 * overlay. A lazily built tooltip popup lets the user disable the current type or game through
 * disableContent, and the content field is the state all of these read.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Panel that shows one content tip or casual game at a time.
 */
@SuppressLint("ViewConstructor")
public final class TipPanel extends FrameLayout {

    private DesktopTipCard content;// 当前显示的类型

    /**
     * Stays 0 until the popup is first built; showPopupWithType uses it to shift the popup left.
     */
    private int contentWidth = 0;// 弹出的popup width
    LinearLayout contentLayout;
    View bubble;
    private ImageView icon;
    /**
     * Package-visible so DismissAdTask can reach the controller directly.
     */
    DesktopTipsController adManager;
    /* package */ TooltipPopup popup;
    private ContentManager dataManager;

    /**
     * Inflates layout h9 into the panel itself and keeps contentLayout, bubble and icon for the
     * show and dismiss animations.
     */
    public TipPanel(final Context context, final DesktopTipsController adManager, final ContentManager dataManager) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.h9, this);

        contentLayout = findViewById(R.id.afb);
        bubble = findViewById(R.id.hw);
        icon = findViewById(R.id.a_l);

        this.adManager = adManager;
        this.dataManager = dataManager;
    }

    public ContentManager getDataManager() {
        return dataManager;
    }

    /**
     * Maps the current card's class to its game type. Non-game cards, or no card, give null, which
     * makes dismissContent skip play-count logging.
     */
    public ContentTipsManager.GameType getGameType() {
        if (content instanceof CasualGameTipCard) {

            return ContentTipsManager.GameType.CHALLENGE;

        } else if (content instanceof ColorGameHolder) {

            return ContentTipsManager.GameType.COLOR;

        } else if (content instanceof ArithmeticTipCard) {

            return ContentTipsManager.GameType.ARITHMETIC;

        }

        return null;
    }

    /**
     * Replaces content on every call and throws IllegalArgumentException for an unknown type.
     */
    public void setupInnerContent(final ContentTipsManager.ContentType type) {

        int drawable;

        switch (type) {

            case FUN_FACTS: {

                drawable = R.drawable.a9h;

                FunFactContent funFactContent = new FunFactContent(adManager);
                funFactContent.bind(this, dataManager.nextFunFact());
                content = funFactContent;

                break;
            }

            case WOULD_YOU_RATHER: {

                drawable = R.drawable.as5;

                WouldYouRatherCard wouldYouRatherCard = new WouldYouRatherCard(adManager);
                wouldYouRatherCard.bind(this, dataManager.nextWouldYouRather());
                content = wouldYouRatherCard;

                break;
            }

            case TRIVIA_QUIZ: {

                drawable = R.drawable.aoo;

                TriviaQuizCard triviaQuizCard = new TriviaQuizCard(adManager);
                triviaQuizCard.bind(this, dataManager.nextTriviaQuiz());
                content = triviaQuizCard;

                break;
            }

            case GAME: {

                // The game is picked and recorded as shown up front, and the three switches below
                // map that one choice to icon, card class and analytics name.
                final ContentTipsManager.GameType gameType = ContentTipsManager.pickGameToShow();

                ContentTipsManager.markGameShown(gameType);

                switch (gameType) {

                    case ARITHMETIC:

                        drawable = R.drawable.a9j;

                        break;

                    case CHALLENGE:

                        drawable = R.drawable.a9l;

                        break;

                    case COLOR:

                        drawable = R.drawable.a6z;

                        break;

                    default:

                        throw new IllegalArgumentException("Illegal type: " + gameType);
                }

                final DesktopTipCard contentCard;

                switch (gameType) {

                    case ARITHMETIC:

                        contentCard = new ArithmeticTipCard(adManager);

                        Analytics.logEvent("DesktopTips_CasualGames_Show",
                                true, "type", "Simplicity");

                        Analytics.logEvent("DesktopTips_CasualGames_Simplicity_Show");

                        break;

                    case CHALLENGE:

                        contentCard = new CasualGameTipCard(adManager);

                        Analytics.logEvent("DesktopTips_CasualGames_Show",
                                true, "type", "10s");

                        Analytics.logEvent("DesktopTips_CasualGames_10s_Show");

                        break;

                    case COLOR:

                        contentCard = new ColorGameHolder(adManager);

                        Analytics.logEvent("DesktopTips_CasualGames_Show",
                                true, "type", "Color");

                        Analytics.logEvent("DesktopTips_CasualGames_Color_Show");

                        break;

                    default:

                        throw new IllegalArgumentException("Illegal type: " + gameType);
                }

                // initialize is true, so a new color game always starts again at two colors (index
                // 0 gives 2 + 0 / 5).
                final TipCardCallback adCard = createGameData(gameType, true);

                contentCard.bind(this, adCard);

                content = contentCard;

                String typeName = null;

                switch (gameType) {

                    case ARITHMETIC:

                        typeName = "SIMPLICITY";

                        break;

                    case CHALLENGE:

                        typeName = "10S";

                        break;

                    case COLOR:

                        typeName = "COLOR";

                        break;
                }

                // Game shows log SIMPLICITY, 10S or COLOR as the type.
                Analytics.logEvent("DesktopTips_Content_Show",
                        "type", typeName);

                break;
            }

            default:

                throw new IllegalArgumentException("Invalid type: " + type);
        }

        icon.setImageResource(drawable);

        // Timeline: the bubble fades in over 120 ms at once, and the set starts 80 ms later. The
        // content layout fades in while it slides up from 150dp over 320 ms. At 1040 ms into the
        // set the card fades in over 200 ms while scaling 0.3→1.1→0.97→1 over 160, 160 and 240 ms,
        // ending about 1600 ms into the set.
        if (content != null && content.getView() != null) {

            final ObjectAnimator bubbleAlpha = ObjectAnimator.ofFloat(bubble, "alpha",
                    0.0f, 1.0f);
            bubbleAlpha.setDuration(120);
            final ObjectAnimator alpha = ObjectAnimator.ofFloat(contentLayout, "alpha",
                    0.0f, 1.0f);
            alpha.setDuration(320);
            final ObjectAnimator slidingUp = ObjectAnimator.ofFloat(contentLayout, "translationY",
                    DisplayUtils.dpToPx(150.0f), 0.0f);
            slidingUp.setDuration(320);
            slidingUp.setInterpolator(Interpolators2.create(.26f, 1f, .48f, 1f));// Cubic easing

            final View view = content.getView();

            // Show new card
            final ObjectAnimator scaleUp = createScaleAnimator(view, 160, .3f, 1.1f);
            scaleUp.setInterpolator(Interpolators2.create(.32f, .94f, .6f, 1.0f));
            final ObjectAnimator scaleDown1 = createScaleAnimator(view, 160, 1.1f, .97f);
            scaleDown1.setInterpolator(Interpolators2.create(.0f, .0f, .58f, 1.0f));// Easing – Out
            final ObjectAnimator scaleDown2 = createScaleAnimator(view, 240, .97f, 1.f);
            scaleDown2.setInterpolator(Interpolators2.create(.37f, .9f, .68f, .99f));
            final ObjectAnimator alpha2 = ObjectAnimator.ofFloat(view, "alpha",
                    0.0f, 1.0f);
            alpha2.setDuration(200);

            final AnimatorSet set = new AnimatorSet();

            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {

                    contentLayout.setVisibility(VISIBLE);
                    bubble.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // When the whole set ends the content layout and the bubble stay visible.
                    contentLayout.setVisibility(VISIBLE);
                }
            });

            set.play(alpha).with(slidingUp);
            // after(1040) inserts a 1040 ms delay before alpha2, and scaleUp is tied to alpha2, so
            // the whole scale chain waits as well.
            set.play(alpha2).after(1040);
            set.play(alpha2).with(scaleUp);
            set.play(scaleUp).before(scaleDown1);
            set.play(scaleDown1).before(scaleDown2);

            bubbleAlpha.start();

            ThreadUtils.postDelayed(new Runnable() {

                @Override
                public void run() {

                    set.start();
                }
            }, 80);
        }

        // Logged for every non-game content type; games log their own name above.
        if (type != ContentTipsManager.ContentType.GAME) {
            Analytics.logEvent("DesktopTips_Content_Show",
                    "type", type.name());
        }
    }

    /**
     * Animates scaleX and scaleY through the same values in step, so the view scales uniformly
     * over duration ms.
     */
    private static ObjectAnimator createScaleAnimator(final View view, final int duration, float... vals) {

        final PropertyValuesHolder v0 = PropertyValuesHolder.ofFloat("scaleX", vals);
        final PropertyValuesHolder v1 = PropertyValuesHolder.ofFloat("scaleY", vals);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, v0, v1);
        animator.setDuration(duration);

        return animator;
    }

    /**
     * Does nothing without a card or its view. fade reaches the end-of-animation step, where it
     * decides whether a greeting may show; disableContent passes false.
     */
    public void dismissContent(final boolean fade) {

        if (content == null || content.getView() == null) {

            return;
        }

        final ContentTipsManager.ContentType contentType = content.getType();
        final int clickCount = content.getPosition();

        // No click at all lowers the weight of this type, clicks raise it
        if (clickCount != 0) {

            // Adds -5 when the position is -1, the value FunFactContent treats as untouched, and
            // otherwise adds the click count. Weight 10 becomes 5 after no clicks or 13 after
            // three, and a position of 0 leaves it unchanged.
            ContentTipsManager.setContentWeight(contentType,
                    (clickCount == -1 ? -5 : clickCount) + ContentTipsManager.getContentWeight(contentType));
        }

        // Timeline: the card grows to 1.1 over 160 ms, then shrinks to 0.6 over 200 ms while it
        // and the bubble fade out over 120 ms, about 360 ms in all.
        final View view = content.getView();
        final ObjectAnimator bubbleAlpha = ObjectAnimator.ofFloat(bubble, "alpha",
                1.0f, 0.0f);
        bubbleAlpha.setDuration(120);
        final ObjectAnimator scaleUp = createScaleAnimator(view, 160, 1.0f, 1.1f);
        scaleUp.setInterpolator(Interpolators2.create(.4f, .8f, .69f, 1f));
        final ObjectAnimator scaleDown = createScaleAnimator(view, 200, 1.1f, .6f);
        scaleDown.setInterpolator(Interpolators2.create(.0f, .0f, .58f, 1.0f));// Easing – Out
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha",
                1.0f, 0.0f);
        alpha.setDuration(120);

        final AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Remove itself from the view hierarchy.
                final DesktopTipsController context = adManager;

                // contentCard is cleared after removal, so a repeated end callback neither removes
                // it twice nor shows a second greeting.
                if (context.contentCard != null) {

                    context.activity.removeOverlay(context.contentCard);
                    context.contentCard = null;

                    // Only a fading dismiss tries the greeting, and the logged type comes from the
                    // controller's contentType, not from this card.
                    if (fade && context.showGreeting(null)) {

                        Analytics.logEvent("DesktopTips_ContentAd_Show",
                                "Type", context.contentType.name());
                    }
                }
            }
        });

        set.play(scaleDown).after(scaleUp).with(alpha);
        set.play(alpha).with(bubbleAlpha);
        set.start();

        // 当有具体的type关闭时需要记录
        final ContentTipsManager.GameType gameType = getGameType();

        if (gameType != null) {

            // Play counts are bucketed: 0 logs nothing, 1–9 log the number, and 10 or more log
            // "9+". The casts rely on getGameType's class checks for the same card.
            int passCount;

            switch (gameType) {

                case CHALLENGE:

                    passCount = ((CasualGameTipCard) content).playCount;

                    if (passCount > 0) {

                        Analytics.logEvent("DesktopTips_CasualGames_10s_OneTimePlay_Count",
                                true, "type", passCount > 9 ? "9+" : String.valueOf(passCount));
                    }

                    break;

                case COLOR:

                    passCount = ((BaseGameHolder) content).playCount;

                    if (passCount > 0) {

                        Analytics.logEvent("DesktopTips_CasualGames_Color_OneTimePlay_Count",
                                true, "type", passCount > 9 ? "9+" : String.valueOf(passCount));
                    }

                    break;

                case ARITHMETIC:

                    passCount = ((BaseGameHolder) content).playCount;

                    if (passCount > 0) {

                        Analytics.logEvent("DesktopTips_CasualGames_Simplicity_OneTimePlay_Count",
                                true, "type", passCount > 9 ? "9+" : String.valueOf(passCount));
                    }

                    break;
            }
        }
    }

    /**
     * Asks the data manager whether the holder's type has data ready; FunFactContent uses it to
     * show or hide its vote buttons.
     */
    public boolean hasContentData(final DesktopTipCard holder) {

        return dataManager.isTypeReady(holder.getType());
    }

    /**
     * Only FUN_FACTS, WOULD_YOU_RATHER and TRIVIA_QUIZ have a next item, and GAME or anything else
     * throws IllegalArgumentException. The card slides to the new data and is handed a
     * DismissAdTask to pass along.
     */
    public void loadContentData(final DesktopTipCard holder) {
        final ContentTipsManager.ContentType type = holder.getType();

        final TipCardCallback nextContentCard;

        switch (type) {

            case FUN_FACTS:

                nextContentCard = dataManager.nextFunFact();

                break;

            case WOULD_YOU_RATHER:

                nextContentCard = dataManager.nextWouldYouRather();

                break;

            case TRIVIA_QUIZ:

                nextContentCard = dataManager.nextTriviaQuiz();

                break;

            default:

                throw new IllegalArgumentException("Illegal type: " + type);
        }

        holder.slideOut(nextContentCard, new DismissAdTask(this, type));
    }

    /**
     * CHALLENGE needs no data and gets null, ARITHMETIC gets a new callback from ContentManager,
     * and COLOR gets a color count that grows with dataManager.index.
     */
    public TipCardCallback createGameData(final ContentTipsManager.GameType type, final boolean initialize) {

        final TipCardCallback adCard;

        switch (type) {

            case CHALLENGE:

                adCard = null;

                break;

            case COLOR:

                if (initialize) {

                    dataManager.index = 0;
                }

                // index is read and then advanced, so each call counts as one round. Rounds 0–4
                // give 2 colors and 5–9 give 3, and from round 20 the count stays capped at 6 (2 +
                // 20 / 5 = 6).
                final int colorCount = Math.min(2 + dataManager.index++ / 5, 6);

                adCard = new ColorGameBinder(colorCount);

                break;

            case ARITHMETIC:

                adCard = ContentManager.createCardCallback();

                break;

            default:

                throw new IllegalArgumentException("Illegal type: " + type);
        }

        return adCard;
    }

    public void showPopup(final Context context, final View anchorView, final ContentTipsManager.ContentType type) {

        showPopupWithType(context, anchorView, type, null);
    }

    /**
     * Builds the popup only on the first call and reuses it afterwards, so the
     * ContentClickListener keeps the type and game type from that first call. Every call places
     * the popup relative to anchorView.
     */
    public void showPopupWithType(final Context context, final View anchorView, final ContentTipsManager.ContentType type, final ContentTipsManager.GameType gameType) {

        if (popup == null) {

            popup = new TooltipPopup(context, this);
            final Context wrapper = new ContextThemeWrapper(context, R.style.g6);
            final LayoutInflater inflater = LayoutInflater.from(wrapper);
            final View contentView = inflater.inflate(R.layout.ix, this, false);
            final TextView textView = contentView.findViewById(R.id.aka);
            textView.requestLayout();

            // A just-inflated view has not been laid out and reports width 0. It is therefore
            // measured unconstrained for a first estimate, and a one-shot layout listener replaces
            // that with the real width once layout gives a positive value.
            if (textView.getWidth() <= 0) {

                textView.measure(0, 0);
                contentWidth = textView.getMeasuredWidth();

                textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        if (textView.getWidth() > 0) {

                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            contentWidth = textView.getWidth();
                        }
                    }
                });

            } else {

                contentWidth = textView.getWidth();
            }

            textView.setOnClickListener(new ContentClickListener(this, type, gameType));

            popup.backgroundColor = Color.TRANSPARENT;

            popup.setContentView(contentView);
            popup.onClickListener = new PopupCloseListener(this);
        }

        // x moves the popup left by how much wider the text is than the anchor, e.g. 300 px of
        // text and a 48 px anchor give -252. y is minus half of 80dp plus the anchor height, using
        // integer division.
        final int x = -(contentWidth - anchorView.getWidth());
        final int y = -(DisplayUtils.dpToPx(80.0f) + anchorView.getHeight()) / 2;

        popup.placeNear(anchorView, x, y);
    }

    /**
     * Does nothing at all, not even hiding the popup, while FeatureGate.isEnabled() is true.
     * Otherwise it logs the disabled key, hides the popup, dismisses the card without a greeting,
     * and disables the type, or for GAME only the given game.
     */
    void disableContent(final ContentTipsManager.ContentType type, final ContentTipsManager.GameType gameType) {

        if (FeatureGate.isEnabled()) {

            return;
        }

        String stringKey = null;

        // GAME with a game type logs Simplicity, 10s or Color. GAME without one falls through to
        // type.name(), logs "GAME" and later disables nothing.
        if (type == ContentTipsManager.ContentType.GAME && gameType != null) {

            switch (gameType) {

                case ARITHMETIC:

                    stringKey = "Simplicity";

                    break;

                case CHALLENGE:

                    stringKey = "10s";

                    break;

                case COLOR:

                    stringKey = "Color";

                    break;
            }

        } else {

            stringKey = type.name();
        }

        Analytics.logEvent("DesktopTips_Content_DisableSuccess",
                "type", stringKey);

        popup.hide();
        dismissContent(false);

        if (type == ContentTipsManager.ContentType.GAME) {
            // 如果是game , 再次分配只会是禁用最终随机出来的game

            if (gameType != null) {

                ContentTipsManager.disableGameForUser(gameType);
            }
        } else {
            // 不再自动触发此类型， 再次分配不会有这个type
            ContentTipsManager.disableContentType(type);
        }
    }

    /**
     * Returning true also claims the rest of each gesture, so touches not taken by a child never
     * reach views behind the panel.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        // Consume all touches.
        return true;
    }
}
