/*
 * Runs a timed mini-game card in one of two modes, colour or arithmetic. bind inflates the layout,
 * wires every button, styles the card for the mode and sizes it once layout is done. A play or
 * button click goes to startGame, and retry goes through presenter.showGreeting. Both fade out the
 * intro, move the game icon down, fade in the timer and guide, and then start a linear countdown.
 * When the countdown ends, the time-up callback from bind shows the result, stores a new best
 * score and sweeps a ring to the win rate. winCount, loseCount, playCount and the inherited
 * position are shared across these flows, and bind must run first because every other method uses
 * the views it looks up.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.desktoptips.content.RaceLampNumTextView;
import com.melnovio.theme.personalized.home.view.TimerCountDownRelativeLayout;
import com.melnovio.theme.personalized.home.view.StartRunnableAnimatorListener;
import com.melnovio.theme.personalized.home.view.TimeUpAnimatorListener;
import com.tormerio.chargingreport.views.TypefacedTextView;

public abstract class BaseGameHolder extends DesktopTipCard {
  /**
   * Goes up by one each time the time-up result animation finishes; nothing here resets it.
   */
  public int playCount = 0;

  private View cardFrame;
  private View bottomContainer;
  protected LinearLayout resultPanel;
  private RelativeLayout gameLayout;
  private View titleBar;
  private TypefacedTextView actionButton;
  private RelativeLayout playButtonLayout;
  ImageView helpButton;
  private LinearLayout defaultLayout;
  private TypefacedTextView colorHint;

  View contentView;
  View retryView;
  View playView;
  View overlayView;
  View pictureView;
  View arithmeticIcon;
  private View resultIcon;

  private View headerBar;
  private TextView titleText;
  ImageView gameIcon;
  protected TypefacedTextView guideText;
  protected TimerCountDownRelativeLayout countDownTimer;
  private TypefacedTextView timeText;
  TimerCountDownRelativeLayout ringTimer;
  RaceLampNumTextView progressText;
  TypefacedTextView totalText;
  TypefacedTextView attemptsText;
  TypefacedTextView bestScoreText;
  LottieAnimationView lottieView;
  private ImageView shareButton;
  View bestIcon;

  /**
   * winCount and loseCount are this round's tallies. onWin and onLose raise them, retry sets them
   * back to zero, and getWinRate and the result screen read them.
   */
  int winCount;
  int loseCount;
  int retryCount;

  /**
   * Chosen in bind from the mode. It is the first layer of the time-up background cross-fade and
   * the last layer of the retry cross-fade.
   */
  private int backgroundRes;

  /**
   * context and vibrator stay null until bind runs, so subclasses may only use them after binding.
   */
  protected Context context;
  protected Vibrator vibrator;

  public BaseGameHolder(DesktopTipsController controller) {
    super(controller);
  }

  @Override
  public final ContentTipsManager.ContentType getType() {
    return ContentTipsManager.ContentType.GAME;
  }

  @Override
  public final void bind(TipPanel controller, TipCardCallback callback) {
    // cardView and context are assigned first because the inflate, the popup listeners and the
    // resource lookups below all use them.
    this.cardView = controller;
    this.context = controller.getContext();
    this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Inflating into the controller itself is what lets the findViewById calls below find the
    // card's views.
    LayoutInflater.from(context).inflate(R.layout.i1, controller);
    container = controller.findViewById(R.id.ou);
    arithmeticIcon = controller.findViewById(R.id.agt);
    cardFrame = controller.findViewById(R.id.ags);
    helpButton = controller.findViewById(R.id.agi);
    defaultLayout = controller.findViewById(R.id.agu);
    colorHint = controller.findViewById(R.id.agv);
    // Opens the popup for this content type and the current game mode; the share button further
    // down opens the same popup.
    helpButton.setOnClickListener(view ->
        controller.showPopupWithType(context, view, ContentTipsManager.ContentType.GAME,
            getGameMode()));
    bottomContainer = controller.findViewById(R.id.agw);
    pictureView = controller.findViewById(R.id.agx);
    playButtonLayout = controller.findViewById(R.id.agy);
    playButtonLayout.setOnClickListener(v -> onPictureClick());
    // The subclass receives the play layout after its click listener is set, so it can add
    // children without losing that click.
    bindPlayLayout(playButtonLayout);
    actionButton = controller.findViewById(R.id.a9s);
    actionButton.setOnClickListener(v -> onButtonClick());
    titleBar = controller.findViewById(R.id.agz);
    retryView = controller.findViewById(R.id.ah0);
    gameIcon = controller.findViewById(R.id.ah1);
    titleText = controller.findViewById(R.id.ah2);
    resultPanel = controller.findViewById(R.id.ah3);
    gameLayout = controller.findViewById(R.id.ah4);
    // Subclass hook to fill the game area; it runs before the timer views below are looked up.
    bindGameLayout(gameLayout);
    countDownTimer = controller.findViewById(R.id.ah6);
    guideText = controller.findViewById(R.id.ah5);
    timeText = controller.findViewById(R.id.ah7);
    // The label starts at the configured duration in seconds, the same value startTimerCountDown
    // counts down from.
    timeText.setText(String.valueOf(getDuration()));
    countDownTimer.setTimeText(timeText);
    // The time-up sequence has two phases. First the frame background cross-fades away from the
    // mode background, the game panel fades out, the result view fades in and the result icon
    // wiggles. Then, 1280 ms later, the background cross-fades again and the result view gives way
    // to the play view with the win-rate ring.
    countDownTimer.setTimeUpListener(() -> {
      Drawable[] drawables = new Drawable[] {
          context.getResources().getDrawable(backgroundRes),
          context.getResources().getDrawable(R.drawable.gq)
      };
      TransitionDrawable background = new TransitionDrawable(drawables);
      cardFrame.setBackground(background);

      ObjectAnimator gameLayoutAnimator = ObjectAnimator.ofFloat(resultPanel, "alpha", 1f, 0f);
      gameLayoutAnimator.setDuration(200);
      ObjectAnimator resultLayoutAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
      resultLayoutAnimator.setDuration(480);
      // Keyframes swing between -2 and 2 degrees and come to rest at 0, giving a short 320 ms
      // shake.
      ObjectAnimator resultIconAnimator = ObjectAnimator.ofFloat(resultIcon, "rotation", 0f,
          -2f, 2f, -2f, 2f, -2f, 2f, -2f, 0f);
      resultIconAnimator.setDuration(320);

      AnimatorSet animatorSet = new AnimatorSet();
      // Arithmetic mode also fades out its indicator icon, in step with the result fade-in and the
      // panel fade-out.
      if (isArithmeticMode()) {
        ObjectAnimator indicatorAnimator = ObjectAnimator.ofFloat(arithmeticIcon, "alpha", 1f, 0f);
        indicatorAnimator.setDuration(200);
        animatorSet.play(indicatorAnimator).with(resultLayoutAnimator).with(gameLayoutAnimator);
      } else {
        animatorSet.play(gameLayoutAnimator).with(resultLayoutAnimator);
      }
      // The shake starts only after the 480 ms fade-in ends, so this first set runs from 0 to 800
      // ms.
      animatorSet.play(resultLayoutAnimator).before(resultIconAnimator);
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationStart(Animator animation) {
          // The view is made visible at the start, because animating alpha alone does not show a
          // view left GONE by an earlier round.
          contentView.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationEnd(Animator animation) {
          playCount++;
          // The inherited position moves by 3 for each finished game; startGame sets it back to 0.
          position += 3;
          arithmeticIcon.setVisibility(View.GONE);
          resultPanel.setVisibility(View.GONE);

          // Only a strictly higher win count counts as a new best. For example, a stored 5 with
          // winCount 5 takes the else branch and hides the best marker and the animation.
          int bestScore = ContentTipsManager.getBestGrade(getGameMode());
          if (winCount > bestScore) {
            bestScore = winCount;
            bestIcon.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            ContentTipsManager.saveBestGrade(getGameMode(), winCount);
          } else {
            bestIcon.setVisibility(View.GONE);
            lottieView.setVisibility(View.GONE);
          }
          progressText.setText(String.valueOf(getWinRate()));
          bestScoreText.setText(String.valueOf(bestScore));
          totalText.setText(String.valueOf(winCount));
          attemptsText.setText(String.valueOf(loseCount));

          // playView is set INVISIBLE, not GONE, so it keeps its measured height; the second phase
          // reads that height to size the card.
          playView.setAlpha(1f);
          overlayView.setAlpha(1f);
          playView.setVisibility(View.INVISIBLE);

          String name = null;
          String result = null;
          // Only the colour and arithmetic modes map to an event name and a type label; there is
          // no default branch.
          switch (getGameMode()) {
            case COLOR:
              name = "DesktopTips_CasualGames_Color_Play_Count";
              result = "Color";
              break;
            case ARITHMETIC:
              name = "DesktopTips_CasualGames_Simplicity_Play_Count";
              result = "Simplicity";
              break;
          }
          Analytics.logEvent(name);
          Analytics.logEvent("DesktopTips_CasualGames_Play_Count", true, "type", result);
        }
      });
      animatorSet.start();
      // The 400 ms background cross-fade runs in parallel with the animator set started just
      // before it.
      background.startTransition(400);
      // The first set ends at 800 ms, so with this 1280 ms delay the result stays on screen for
      // about 480 ms before the second phase.
      ThreadUtils.postDelayed(() -> {
        Drawable[] drawables1 = new Drawable[] {
            context.getResources().getDrawable(R.drawable.gq),
            context.getResources().getDrawable(R.drawable.vk)
        };
        TransitionDrawable transitionDrawable1 = new TransitionDrawable(drawables1);
        cardFrame.setBackground(transitionDrawable1);

        ObjectAnimator finalAnimator = ObjectAnimator.ofFloat(playView, "alpha", 0f, 1f);
        finalAnimator.setDuration(320);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        disappearAnimator.setDuration(220);

        AnimatorSet set1 = new AnimatorSet();
        set1.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            playView.setVisibility(View.VISIBLE);
            // The card grows or shrinks to the play view's height, which can be read because the
            // view was left INVISIBLE, not GONE.
            animateCardHeight(playView.getHeight());
          }

          @Override public void onAnimationEnd(Animator animation) {
            contentView.setVisibility(View.GONE);
            // The animation plays only when a new best score made this view visible earlier in the
            // sequence.
            if (lottieView.getVisibility() == View.VISIBLE) {
              lottieView.playAnimation();
            }
            // For example, 3 wins and 1 loss give a rate of 75, so the ring sweeps to 270 degrees.
            int rate = getWinRate();
            TimerCountDownRelativeLayout timer = ringTimer;
            DelayedCountAnimation countAnimation =
                new DelayedCountAnimation(BaseGameHolder.this, rate);
            // Sweep the ring up to the win rate as a share of a full circle.
            ValueAnimator ringAnimator = ValueAnimator.ofInt(0, (int) (rate / 100f * 360f));
            ringAnimator.addUpdateListener(new CountDownAlphaListener(timer));
            ringAnimator.setInterpolator(new LinearInterpolator());
            ringAnimator.addListener(new StartRunnableAnimatorListener(timer, countAnimation));
            // The sweep lasts 11.2 ms per percentage point. A rate of 75 takes 840 ms and a full
            // 100 takes 1120 ms, so the ring always fills at the same speed.
            ringAnimator.setDuration((long) (rate * 11.2f));
            ringAnimator.start();
          }
        });
        set1.playTogether(finalAnimator, disappearAnimator);
        set1.start();
        transitionDrawable1.startTransition(300);
      }, 1280);
    });
    headerBar = controller.findViewById(R.id.ah8);
    contentView = controller.findViewById(R.id.ahl);
    resultIcon = controller.findViewById(R.id.ahm);
    playView = controller.findViewById(R.id.ah9);
    bestIcon = controller.findViewById(R.id.ah_);
    ringTimer = controller.findViewById(R.id.aha);
    progressText = controller.findViewById(R.id.ahb);
    bestScoreText = controller.findViewById(R.id.ahd);
    totalText = controller.findViewById(R.id.ahh);
    attemptsText = controller.findViewById(R.id.ahg);
    lottieView = controller.findViewById(R.id.ahk);
    TypefacedTextView retryButton = controller.findViewById(R.id.ahi);
    retryButton.setBackground(DrawableFactory2.createDrawable(0xff448aff, 0x33ffffff,
        DisplayUtils2.dpToPx(20f), false, true));
    // Retry restarts the round through the greeting flow, not by calling startGame directly.
    retryButton.setOnClickListener(v -> retry());
    shareButton = controller.findViewById(R.id.ahj);
    shareButton.setOnClickListener(view ->
        controller.showPopupWithType(context, view, ContentTipsManager.ContentType.GAME,
            getGameMode()));
    overlayView = controller.findViewById(R.id.ahe);
    // The close control dismisses the whole content card, not just this game.
    controller.findViewById(R.id.ag_).setOnClickListener(v -> onCloseClick());

    // Colour mode changes both styling and several margins and heights. The other mode changes
    // only colours, text and icons and keeps the layout's own sizes.
    if (isColorMode()) {
      backgroundRes = R.drawable.vk;
      defaultLayout.setVisibility(View.GONE);
      colorHint.setVisibility(View.VISIBLE);
      gameIcon.setImageResource(R.drawable.a9m);
      actionButton.setTextColor(Color.WHITE);
      actionButton.setBackground(DrawableFactory2.createDrawable(0xff448aff, 0x1affffff,
          DisplayUtils2.dpToPx(20f), false, true));
      countDownTimer.setColorResources(R.color.gd, R.color.gf);
      timeText.setTextColor(context.getResources().getColor(R.color.ge));
      guideText.setTextColor(Color.parseColor("#A85B5B5B"));
      guideText.setText(R.string.yc);
      guideText.setTextSize(13);
      helpButton.setImageResource(R.drawable.a70);
      titleText.setTextColor(Color.parseColor("#FF2F2F2F"));

      // The casts require these views to sit in a LinearLayout; with any other parent they throw
      // ClassCastException.
      LinearLayout.LayoutParams params;
      int progressHeight = DisplayUtils2.dpToPx(19f);
      params = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
      params.height = progressHeight;
      headerBar.setLayoutParams(params);

      int padding11 = DisplayUtils2.dpToPx(18f);
      params = (LinearLayout.LayoutParams) countDownTimer.getLayoutParams();
      params.topMargin = padding11;
      countDownTimer.setLayoutParams(params);

      padding11 = DisplayUtils2.dpToPx(37f);
      params = (LinearLayout.LayoutParams) guideText.getLayoutParams();
      params.topMargin = padding11;
      guideText.setLayoutParams(params);

      int padding13 = DisplayUtils2.dpToPx(25f);
      params = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
      params.topMargin = padding13;
      actionButton.setLayoutParams(params);

      progressHeight = DisplayUtils2.dpToPx(24f);
      params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
      params.height = progressHeight;
      titleBar.setLayoutParams(params);

      padding13 = DisplayUtils2.dpToPx(125f);
      params = (LinearLayout.LayoutParams) gameIcon.getLayoutParams();
      params.topMargin = padding13;
      gameIcon.setLayoutParams(params);
    } else {
      backgroundRes = R.drawable.h5;
      defaultLayout.setVisibility(View.VISIBLE);
      colorHint.setVisibility(View.GONE);
      gameIcon.setImageResource(R.drawable.a9k);
      actionButton.setTextColor(actionButton.getContext().getResources().getColor(R.color.g8));
      actionButton.setBackground(DrawableFactory2.createDrawable(0xffffffff, 0x1a118f40,
          DisplayUtils2.dpToPx(20f), false, true));
      countDownTimer.setColorResources(R.color.o3, R.color.nw);
      timeText.setTextColor(context.getResources().getColor(R.color.nw));
      guideText.setTextColor(Color.parseColor("#A8FFFFFF"));
      guideText.setText(R.string.y7);
      guideText.setTextSize(14);
      helpButton.setImageResource(R.drawable.a7w);
      titleText.setTextColor(Color.WHITE);
    }

    // Must come after the mode branch, because backgroundRes is only chosen there.
    cardFrame.setBackground(context.getResources().getDrawable(backgroundRes));

    // Posted so that pictureView has been laid out; before layout getHeight returns 0. The top
    // padding is 81 dp in colour mode and 82 dp otherwise, and it is added to the picture height
    // for both the card and the bottom area.
    container.post(() -> {
      int padding;
      if (isColorMode()) {
        padding = DisplayUtils2.dpToPx(81f);
      } else {
        padding = DisplayUtils2.dpToPx(82f);
      }
      int height = padding + pictureView.getHeight();
      animateCardHeight(height);
      animateBottomHeight(height);
      pictureView.setPadding(0, padding, 0, 0);
    });

    // Data is bound last, once every view field is set and the mode styling is in place.
    bindData(callback);
  }

  /**
   * Differs from onButtonClick only in the analytics type label; both then start the same game.
   */
  final void onPictureClick() {
    if (getGameMode() == ContentTipsManager.GameType.ARITHMETIC) {
      Analytics.logEvent("DesktopTips_CasualGames_Simplicity_Guidance_Click", "type", "picture");
    } else if (getGameMode() == ContentTipsManager.GameType.COLOR) {
      Analytics.logEvent("DesktopTips_CasualGames_Color_Guidance_Click", "type", "picture");
    }
    startGame();
  }

  final void onButtonClick() {
    if (getGameMode() == ContentTipsManager.GameType.ARITHMETIC) {
      Analytics.logEvent("DesktopTips_CasualGames_Simplicity_Guidance_Click", "type", "button");
    } else if (getGameMode() == ContentTipsManager.GameType.COLOR) {
      Analytics.logEvent("DesktopTips_CasualGames_Color_Guidance_Click", "type", "button");
    }
    startGame();
  }

  /**
   * Rewinds the best-score animation and logs the retry. The full reset and replay are wrapped in
   * the callback given to presenter.showGreeting, so they run only when that callback is invoked.
   */
  final void retry() {
    lottieView.cancelAnimation();
    lottieView.setProgress(0.f);
    String event;
    switch (getGameMode()) {
      case COLOR:
        event = "DesktopTips_CasualGames_Color_TryAgain_Button_Click";
        break;
      case ARITHMETIC:
        event = "DesktopTips_CasualGames_Simplicity_TryAgain_Button_Click";
        break;
      default:
        // Any mode other than colour or arithmetic stops here, before any event is logged.
        throw new IllegalArgumentException("Illegal type: " + getGameMode());
    }
    Analytics.logEvent(event);

    if (presenter.showGreeting(() -> {
      timeText.setText(String.valueOf(getDuration()));
      // Asks for fresh game data with the flag set to true; refreshData asks with false.
      TipCardCallback data = cardView.createGameData(getGameMode(), true);
      bindData(data);

      // INVISIBLE, not GONE, so that the posted task below can still read the panel's measured
      // height.
      resultPanel.setVisibility(View.INVISIBLE);
      resultPanel.setAlpha(1f);
      retryView.setVisibility(View.GONE);
      gameIcon.setTranslationY(0);
      gameIcon.setAlpha(1f);
      gameIcon.setScaleX(1f);
      gameIcon.setScaleY(1f);
      titleText.setAlpha(1f);

      // Zeroing both counters means the next result screen's win rate and best-score check reflect
      // only the new round.
      winCount = 0;
      loseCount = 0;

      // Posted so the visibility and transform resets above are laid out before heights are read.
      ThreadUtils.post(() -> {
        int height = resultPanel.getHeight();
        animateCardHeight(height);
        setRetryHeight(height);

        // Reverses the time-up second phase by cross-fading from that background back to the
        // mode's background over 180 ms.
        Drawable[] ds = new Drawable[] {
            context.getResources().getDrawable(R.drawable.vk),
            context.getResources().getDrawable(backgroundRes)
        };
        TransitionDrawable transitionDrawable = new TransitionDrawable(ds);
        cardFrame.setBackground(transitionDrawable);
        ObjectAnimator retryAnimator = ObjectAnimator.ofFloat(retryView, "alpha", 0f, 1f);
        retryAnimator.setDuration(200);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(playView, "alpha", 1f, 0f);
        disappearAnimator.setDuration(180);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationStart(Animator animation) {
            if (isArithmeticMode()) {
              arithmeticIcon.setVisibility(View.VISIBLE);
            }
            overlayView.setAlpha(0f);
            retryView.setAlpha(0f);
            retryView.setVisibility(View.VISIBLE);
          }

          @Override public void onAnimationEnd(Animator animation) {
            playView.setVisibility(View.GONE);
          }
        });

        if (isArithmeticMode()) {
          ObjectAnimator indicatorAnimator =
              ObjectAnimator.ofFloat(arithmeticIcon, "alpha", 0f, 1f);
          indicatorAnimator.setDuration(200);
          set.playTogether(indicatorAnimator, retryAnimator, disappearAnimator);
        } else {
          set.playTogether(retryAnimator, disappearAnimator);
        }

        set.start();
        transitionDrawable.startTransition(180);
        // After 680 ms the icon intro plays. This is the same sequence startGame runs, but
        // startGame waits 1280 ms for its own intro first.
        ThreadUtils.postDelayed(() -> {
          ObjectAnimator titleDisAnimator = ObjectAnimator.ofFloat(titleText, "alpha", 1f, 0f);
          titleDisAnimator.setDuration(160);

          ObjectAnimator translationAnimator =
              ObjectAnimator.ofFloat(gameIcon, "translationY", 0f, DisplayUtils2.dpToPx(195f));
          translationAnimator.setInterpolator(Interpolators2.create(0.66f, 0f, 0.34f, 1));
          translationAnimator.setDuration(520);

          PropertyValuesHolder holderX =
              PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f);
          PropertyValuesHolder holderY =
              PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f);

          ObjectAnimator animator =
              ObjectAnimator.ofPropertyValuesHolder(gameIcon, holderX, holderY);
          animator.setInterpolator(Interpolators2.create(0.66f, 0f, 0.34f, 1));
          animator.setDuration(520);

          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              retryView.setVisibility(View.GONE);
            }
          });
          // The title fades for 160 ms, then the move and the 0.3 scale run together for 520 ms,
          // so this set ends at 680 ms.
          animatorSet.playSequentially(titleDisAnimator, translationAnimator);
          animatorSet.play(translationAnimator).with(animator);
          animatorSet.start();

          // Fires 400 ms into this phase, partway through the icon move.
          ThreadUtils.postDelayed(new FadeOutRunnable(this), 400);

          // At 520 ms the timer and guide fade in over 160 ms, and the countdown begins only when
          // that fade ends.
          ThreadUtils.postDelayed(() -> {
            ObjectAnimator timeAnimator =
                ObjectAnimator.ofFloat(countDownTimer, "alpha", 0, 1f);
            timeAnimator.setDuration(160);

            ObjectAnimator textAnimator =
                ObjectAnimator.ofFloat(guideText, "alpha", 0f, 1f);
            textAnimator.setDuration(160);

            animateTogether(timeAnimator, textAnimator, new AnimatorListenerAdapter() {
              @Override public void onAnimationStart(Animator animation) {
                resultPanel.setVisibility(View.VISIBLE);
              }
              @Override public void onAnimationEnd(Animator animation) {
                startTimerCountDown();
              }
            });
          }, 520);
        }, 680);
      });
    })) {
      // The ad-show event is logged only when showGreeting returns true.
      Analytics.logEvent("DesktopTips_ContentAd_Show", "Type",
          ContentTipsManager.ContentType.GAME.name());
    }
  }

  final void onCloseClick() {
    cardView.dismissContent(true);
    Analytics.logEvent("DesktopTips_CasualGames_CloseButton_Click");
  }

  /**
   * Before layout the frame height is 0, so the height is set at once with no animation. Otherwise
   * it animates over 200 ms from the current height, for example 300 to 420 px, and does nothing
   * when the heights already match.
   */
  final void animateCardHeight(int height) {
    final int cardHeight = cardFrame.getHeight();
    if (cardHeight == 0) {
      setCardHeight(height);
    } else if (cardHeight != height) {
      ValueAnimator animator = ValueAnimator.ofInt(cardHeight, height);
      animator.addUpdateListener(new AlphaUpdateListener(this));
      animator.setDuration(200);
      animator.start();
    }
  }

  /**
   * Requires the frame to sit in a LinearLayout; the new height applies on the next layout pass.
   */
  final void setCardHeight(int height) {
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) cardFrame.getLayoutParams();
    params.height = height;
    cardFrame.setLayoutParams(params);
  }

  /**
   * Same rule as animateCardHeight: set at once when unmeasured, animate when different, skip when
   * equal. Here the animation takes 100 ms.
   */
  private void animateBottomHeight(int height) {
    final int cardHeight = bottomContainer.getHeight();
    if (cardHeight == 0) {
      setBottomHeight(height);
    } else if (cardHeight != height) {
      ValueAnimator animator = ValueAnimator.ofInt(cardHeight, height);
      animator.addUpdateListener(new IntAnimationListener(this));
      animator.setDuration(100);
      animator.start();
    }
  }

  /**
   * Requires the bottom container to sit in a RelativeLayout.
   */
  final void setBottomHeight(int height) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
    params.height = height;
    bottomContainer.setLayoutParams(params);
  }

  /**
   * Sets the height at once with no animation, so the retry view matches the result panel before
   * it fades in.
   */
  private void setRetryHeight(int height) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) retryView.getLayoutParams();
    params.height = height;
    retryView.setLayoutParams(params);
  }

  // Sizes the result view to the indicator and counts the game time down to zero.
  private void startTimerCountDown() {
    // The result view takes the indicator's height, so the time-up fade-in fills the same space.
    int height = arithmeticIcon.getHeight();
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) contentView.getLayoutParams();
    params.height = height;
    contentView.setLayoutParams(params);
    TimerCountDownRelativeLayout timer = countDownTimer;
    int duration = getDuration();
    // Counts linearly from the configured seconds down to 0 over that many seconds in
    // milliseconds; for example, 5 gives a 5000 ms animation.
    ValueAnimator animator = ValueAnimator.ofFloat(duration, 0f);
    animator.addUpdateListener(new TimerCountDownUpdateListener(timer, duration));
    animator.setInterpolator(new LinearInterpolator());
    animator.addListener(new TimeUpAnimatorListener(timer));
    animator.setDuration(duration * 1000);
    animator.start();
  }

  /**
   * Logs the play click, resets the game position and hides the result panel. A posted task then
   * sizes the card and plays the intro, and the countdown starts at the end of that intro.
   */
  private void startGame() {
    String action;
    switch (getGameMode()) {
      case COLOR:
        action = "DesktopTips_CasualGames_Color_PlayButton_Click";
        break;
      case ARITHMETIC:
        action = "DesktopTips_CasualGames_Simplicity_PlayButton_Click";
        break;
      default:
        // Unknown modes throw before position or any view is changed.
        throw new IllegalArgumentException("Illegal type: " + getGameMode());
    }
    Analytics.logEvent(action);

    position = 0;
    resultPanel.setVisibility(View.INVISIBLE);

    // Posted so the panel, now INVISIBLE, has a measured height to size the card, the bottom area
    // and the retry view.
    ThreadUtils.post(() -> {
      int height = resultPanel.getHeight();
      animateCardHeight(height);
      animateBottomHeight(height);
      setRetryHeight(height);

      ObjectAnimator titleAnimator;
      if (isColorMode()) {
        // Colour mode fades the indicator icon, and the other mode fades the help button; the end
        // listener hides the same view it faded.
        titleAnimator = ObjectAnimator.ofFloat(arithmeticIcon, "alpha", 1f, 0f);
      } else {
        titleAnimator = ObjectAnimator.ofFloat(helpButton, "alpha", 1f, 0f);
      }
      titleAnimator.setDuration(160);
      ObjectAnimator animator = ObjectAnimator.ofFloat(pictureView, "alpha", 1f, 0f);
      animator.setDuration(160);
      ObjectAnimator retryAnimator = ObjectAnimator.ofFloat(retryView, "alpha", 0f, 1f);
      retryAnimator.setDuration(200);

      AnimatorSet animatorSet = new AnimatorSet();
      // The picture and the title element fade together for 160 ms, then the retry view fades in
      // for 200 ms, so the set ends at 360 ms.
      animatorSet.play(animator).with(titleAnimator);
      animatorSet.play(animator).before(retryAnimator);
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationStart(Animator animation) {
          retryView.setAlpha(0f);
          retryView.setVisibility(View.VISIBLE);
        }
        @Override public void onAnimationEnd(Animator animation) {
          pictureView.setVisibility(View.GONE);
          if (isColorMode()) {
            arithmeticIcon.setVisibility(View.GONE);
          } else {
            helpButton.setVisibility(View.GONE);
          }
        }
      });
      animatorSet.start();

      // Starts at 1280 ms. With the 520 ms wait and the 160 ms fade below, the countdown begins
      // about 1960 ms after this posted task runs.
      ThreadUtils.postDelayed(() -> {
        ObjectAnimator titleDisAnimator = ObjectAnimator.ofFloat(titleText, "alpha", 1f, 0f);
        titleDisAnimator.setDuration(160);

        ObjectAnimator translationAnimator =
            ObjectAnimator.ofFloat(gameIcon, "translationY", 0f, DisplayUtils2.dpToPx(195f));
        translationAnimator.setInterpolator(Interpolators2.create(0.66f, 0f, 0.34f, 1));
        translationAnimator.setDuration(520);

        PropertyValuesHolder holderX =
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.3f);
        PropertyValuesHolder holderY =
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.3f);

        ObjectAnimator animator2 =
            ObjectAnimator.ofPropertyValuesHolder(gameIcon, holderX, holderY);
        animator2.setInterpolator(Interpolators2.create(0.66f, 0f, 0.34f, 1));
        animator2.setDuration(520);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            retryView.setVisibility(View.GONE);
          }
        });
        animatorSet2.playSequentially(titleDisAnimator, translationAnimator);
        animatorSet2.play(translationAnimator).with(animator2);
        animatorSet2.start();

        ThreadUtils.postDelayed(new FadeOutRunnable(this), 400);

        ThreadUtils.postDelayed(() -> {
          ObjectAnimator timeAnimator = ObjectAnimator.ofFloat(countDownTimer, "alpha", 0f, 1f);
          timeAnimator.setDuration(160);

          ObjectAnimator textAnimator = ObjectAnimator.ofFloat(guideText, "alpha", 0f, 1f);
          textAnimator.setDuration(160);

          animateTogether(timeAnimator, textAnimator, new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
              resultPanel.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
              startTimerCountDown();
            }
          });
        }, 520);
      }, 1280);
    });
  }

  /**
   * Implementations must start both animators and call the listener's end callback, because the
   * countdown starts only from onAnimationEnd.
   */
  protected abstract void animateTogether(ObjectAnimator animator1, ObjectAnimator animator2,
      AnimatorListenerAdapter listenerAdapter);

  protected abstract void bindGameLayout(RelativeLayout relativeLayout);

  protected abstract void bindData(TipCardCallback cardCallback);

  protected abstract void bindPlayLayout(RelativeLayout relativeLayout);

  /**
   * Does nothing while the data manager is null. Otherwise it slides out to fresh game data
   * requested with the flag set to false.
   */
  protected final void refreshData() {
    if (cardView.getDataManager() != null) {
      slideOut(cardView.createGameData(getGameMode(), false), null);
    }
  }

  /**
   * The result is a truncated percentage. For example, 2 wins and 1 loss give 66.66 and return 66.
   * With no rounds played, 0f/0 is NaN and the int cast yields 0.
   */
  final int getWinRate() {
    return (int) ((float) winCount / (winCount + loseCount) * 100f);
  }

  final boolean isColorMode() {
    return getGameMode() == ContentTipsManager.GameType.COLOR;
  }

  final boolean isArithmeticMode() {
    return getGameMode() == ContentTipsManager.GameType.ARITHMETIC;
  }

  /**
   * Reads the duration in seconds for the current mode; any mode other than colour uses the
   * arithmetic setting.
   */
  final int getDuration() {
    if (this.isColorMode()) {
      return ConfigReader.readInt(5, "Application", "DesktopTips", "Content", "Game", "Color",
          "Duration");
    }
    return ConfigReader.readInt(5, "Application", "DesktopTips", "Content", "Game", "Arithmetic",
        "Duration");
  }

  /**
   * Each call adds one win to this round's tally, which getWinRate and the best-score check read
   * at time-up.
   */
  final void onWin() {
    winCount++;
  }

  /**
   * Each call adds one loss, which lowers the win rate shown at time-up.
   */
  final void onLose() {
    loseCount++;
  }

  /**
   * Every mode branch in this class depends on this value; startGame and retry throw for any mode
   * other than colour or arithmetic.
   */
  protected abstract ContentTipsManager.GameType getGameMode();
}
