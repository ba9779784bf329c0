/*
 * Runs a spin-the-wheel screen that picks either one of four star ratings or a good luck result,
 * raises that rating and animates the outcome. drawLottery rolls a weighted result from config,
 * saves the raised rating to the model, prepares the result bubble and turns the wheel to the
 * matching slot. When the spin and its burst Lottie end, it either calls performLoad on a
 * Horoscope ad and sets hasPendingResult for tryShowPendingResult, or calls showResult directly. A
 * tap on a result bubble, or dismissGuide, calls playSpinOut. playSpinOut closes the panel, then
 * spins again or returns to the idle pulse of loopProgressAnimation. isAnimating blocks every
 * touch while a sequence runs, and uiHandler carries only the idle loop's callbacks.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.melnovio.theme.personalized.home.lottery.HoroscopeScrollView;
import com.melnovio.theme.personalized.home.lottery.HoroscopeStars;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class HoroscopeLotteryView extends InsettableFrameLayout {
   /**
    * While true, dispatchTouchEvent swallows every touch. It is set for the whole spin and result
    * sequence and cleared by the end listeners of the animations.
    */
   boolean isAnimating;
   LottieAnimationView spinButtonView;
   /**
    * Local copies of the four ratings, together with healthRating below. loadRatings reads them
    * from the model, and the spin end listener raises one of them by one, capped at 5. drawLottery
    * reads them to choose the feedback text and the stars file.
    */
   int loveRating;
   int careerRating;
   int moneyRating;
   private View moneyStarsLayout;
   /**
    * Wheel spin set built by the latest drawLottery, kept so onDetachedFromWindow can cancel it.
    */
   private AnimatorSet spinAnimatorSet;
   private View careerStarsLayout;
   private AnimatorSet hideAnimatorSet;
   private View loveStarsLayout;
   private View healthStarsLayout;
   /**
    * Idle pulse of the spin button. It is created on first use and reused by every later
    * loopProgressAnimation call.
    */
   private ValueAnimator progressAnimator;
   /**
    * Result type of the last drawLottery. playSpinOut and tryShowPendingResult read it to know
    * which panel to close or show.
    */
   private int currentSource;
   private HoroscopeStars loveStars;
   private HoroscopeStars careerStars;
   private HoroscopeStars moneyStars;
   private HoroscopeStars healthStars;
   LottieAnimationView spinLottieView;
   private ImageView wheelBackdropView;
   private View wheelCenterView;
   private ImageView wheelGlowView;
   private ImageView wheelOuterView;
   private ViewGroup spinWheelView;
   private boolean isAttached;
   /**
    * True while playSpinOut's closing animation runs, so dismissGuide does not start a second
    * close on top of it.
    */
   private boolean isBusy = false;
   /**
    * Where the screen was opened from. showHoroscope accepts 1 to 4 and throws on anything else,
    * and drawLottery logs a different click event for 4.
    */
   private int entrySource = 0;
   /**
    * Mode 1 is guide mode: showHoroscope locks scrolling, and hideGuideLayer unlocks it on the
    * next spin press.
    */
   private int showMode = 2;
   private FrameLayout spinBackgroundLayer;
   /**
    * The 20 star bursts collected in initViews. The first five are also the starLottie1..5 fields
    * used by placeStars for single-row results, and alignAllStars maps the whole list onto the
    * stars of all four rows.
    */
   private final ArrayList<LottieAnimationView> starAnimViews = new ArrayList<>();
   private View feedbackBubbleView;
   private View resultBubbleView;
   private View feedbackHeaderView;
   private TextView feedbackTitleView;
   private TextView feedbackTextView;
   LottieAnimationView feedbackLottieView;
   private LottieAnimationView resultLottieView;
   private View goodLuckBubbleView;
   private View goodLuckBackView;
   private View goodLuckGlowView;
   private View goodLuckBackgroundView;
   private View goodLuckTopView;
   private LottieAnimationView goodLuckFillLottieView;
   private LottieAnimationView goodLuckLottieView;
   private View allStarsView;
   private View allStarsBackView;
   private View allStarsLeftView;
   private View allStarsRightView;
   private View allStarsBottomView;
   private View allStarsExtraView;
   private LottieAnimationView allStarsFillLottieView;
   private boolean isGuideMode = false;
   private LottieAnimationView allStarsLottieView;
   private LottieAnimationView starLottie1;
   private LottieAnimationView starLottie2;
   private LottieAnimationView starLottie3;
   private LottieAnimationView starLottie4;
   private LottieAnimationView starLottie5;
   private HoroscopeScrollView scrollView;
   int healthRating;
   View guideBlackLayerView;
   View greetingButtonView;
   private View defaultGreetingView;
   private View greetingView;
   /**
    * Set when an ad takes the place of the result; tryShowPendingResult clears it and shows the
    * result afterwards.
    */
   boolean hasPendingResult;
   /**
    * Easing used only for the wheel rotation; the other spin animators keep their default
    * interpolators.
    */
   private Interpolator spinInterpolator = Interpolators2.create(0.4F, 0.0F, 0.2F, 1.0F);
   /**
    * Main-thread handler that only loopProgressAnimation posts to, so removing its callbacks stops
    * the idle loop without touching runnables posted on the view itself.
    */
   private Handler uiHandler = new Handler(Looper.getMainLooper());

   /**
    * Private constructor that does all the setup through initViews; the byte argument is not read.
    */
   private HoroscopeLotteryView(Context context, byte b) {
      super(context, null);
      this.initViews();
   }

   /**
    * Public constructor; forwards to the private one with a zero byte and no attribute set.
    */
   public HoroscopeLotteryView(Context context) {
      this(context, (byte)0);
   }

   // Position of a rating type in the order health, career, money, love; 0 for the good luck types.
   private static int resultIndex(int type) {
      if(type == HoroscopeTypeConstants.HEALTH) {
         return 1;
      } else if(type == HoroscopeTypeConstants.CAREER) {
         return 2;
      } else if(type == HoroscopeTypeConstants.MONEY) {
         return 3;
      } else if(type == HoroscopeTypeConstants.LOVE) {
         return 4;
      }
      // Every other type, including TYPE_FIVE to TYPE_EIGHT, gives 0, which every switch in this
      // class treats as the good luck case.
      return 0;
   }

   /**
    * Records where the screen came from and how it is shown, and turns on guide mode when mode is
    * 1. Sources 1 to 3 also start the idle pulse, while source 4 only logs. Mode handling runs
    * before the source switch, so an unknown source still changes the mode fields before
    * IllegalStateException is thrown.
    */
   public final void showHoroscope(int source, int mode) {
      Analytics.logEvent("Horoscope_Star_Spin_AllShow");
      this.entrySource = source;
      this.showMode = mode;
      if(this.showMode == 1) {
         this.isGuideMode = true;
         if(this.scrollView != null) {
            this.scrollView.setScrollable(false);
         }

         if(this.spinButtonView != null) {
            // Posted on the view rather than on uiHandler, so the removeCallbacksAndMessages call
            // in loopProgressAnimation does not drop it.
            this.postDelayed(new SetProgressHalfRunnable(this), 1000L);
         }
      }

      switch(this.entrySource) {
      case 1:
         this.loopProgressAnimation();
         Analytics.logEvent("HoroscopeStar_Homepage_Show", new String[]{"type", "WidgetIcon"});
         return;
      case 2:
         this.loopProgressAnimation();
         Analytics.logEvent("HoroscopeStar_Homepage_Show", new String[]{"type", "HoroscopeHomepage"});
         return;
      case 3:
         this.loopProgressAnimation();
         Analytics.logEvent("HoroscopeStar_Homepage_Show", new String[]{"type", "GreetingBtn"});
         return;
      case 4:
         Analytics.logEvent("HoroscopeStar_Homepage_Show", new String[]{"type", "HoroscopeStar"});
         return;
      default:
         throw new IllegalStateException("no this source: " + this.entrySource);
      }
   }

   /**
    * Keeps the greeting button so hideGuideLayer can make it clickable again, and swaps the
    * default greeting view for the alternate one.
    */
   public final void setHoroscopeStarGreetingViews(View view) {
      this.greetingButtonView = view;
      if(this.defaultGreetingView != null) {
         this.defaultGreetingView.setVisibility(View.GONE);
      }

      if(this.greetingView != null) {
         this.greetingView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Black overlay that hideGuideLayer fades out on the first spin press in guide mode.
    */
   public final void setGuideViewBlackLayerView(View view) {
      this.guideBlackLayerView = view;
   }

   /**
    * Plays the spin button from frame 0 to 0.86 in 1720 ms, then reposts itself on uiHandler after
    * 2020 ms, leaving a 300 ms rest before each repeat. All pending uiHandler callbacks are
    * removed first, so calling this again while a loop runs replaces the pending repeat instead of
    * adding a second loop. A press on the spin button or detaching from the window stops it.
    */
   public final void loopProgressAnimation() {
      this.uiHandler.removeCallbacksAndMessages(null);
      if(this.progressAnimator == null) {
         // 0.86 is the resting frame the press animation continues from (0.86 to 0.93), so the
         // idle pulse and the press share one timeline.
         this.progressAnimator = ValueAnimator.ofFloat(0.0F, 0.86F);
         this.progressAnimator.setDuration(1720L);
         this.progressAnimator.setInterpolator(new LinearInterpolator());
         this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               // Writes the frame straight into the button Lottie rather than playing it, so each
               // caller controls which part of the file is shown.
               HoroscopeLotteryView.this.spinButtonView.setProgress((Float)animator.getAnimatedValue());
            }
         });
      }

      this.progressAnimator.start();
      this.uiHandler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            HoroscopeLotteryView.this.loopProgressAnimation();
         }
      }, 2020L);
   }

   public final void setTapToHOmeBtnClickListener(OnClickListener listener) {
      if(this.greetingView != null) {
         this.greetingView.setOnClickListener(listener);
      }
   }

   public final View getSpinButton() {
      return this.spinButtonView;
   }

   @Override
   protected final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Activates the Horoscope ad placement while the view is attached; onDetachedFromWindow
      // deactivates the same placement.
      ExpressAdManager2.getInstance().activatePlacements(new String[]{"Horoscope"});
      this.isAttached = true;
   }

   @Override
   protected final void onDetachedFromWindow() {
      // Stops the Lottie views, animator sets, the idle pulse and all star bursts, then
      // deactivates the ad placement and logs whether every rating is full.
      super.onDetachedFromWindow();
      this.isAttached = false;
      if(this.spinButtonView != null) {
         this.spinButtonView.cancelAnimation();
      }

      if(this.resultLottieView != null) {
         this.resultLottieView.cancelAnimation();
      }

      if(this.feedbackLottieView != null) {
         this.feedbackLottieView.cancelAnimation();
      }

      if(this.spinAnimatorSet != null) {
         this.spinAnimatorSet.cancel();
      }

      if(this.hideAnimatorSet != null) {
         this.hideAnimatorSet.cancel();
      }

      if(this.progressAnimator != null) {
         this.progressAnimator.cancel();
      }

      if(this.spinLottieView != null) {
         this.spinLottieView.cancelAnimation();
      }

      for(LottieAnimationView view : this.starAnimViews) {
         view.cancelAnimation();
      }

      // uiHandler is cleared after the cancels above because cancelling spinAnimatorSet runs its
      // cancel listener, which calls loopProgressAnimation and posts a new repeat.
      this.uiHandler.removeCallbacksAndMessages(null);
      ExpressAdManager2.getInstance().deactivatePlacements(new String[]{"Horoscope"});
      String state = HoroscopeController.Holder.INSTANCE.isFullyRated()?"Complete":"Normal";
      Analytics.logEvent("HoroscopeStar_State", new String[]{"type", state});
   }

   @SuppressLint({"ClickableViewAccessibility"})
   private void initViews() {
      this.setBackgroundResource(R.drawable.ac6);
      LayoutInflater.from(this.getContext()).inflate(R.layout.ko, this);
      this.spinWheelView = (ViewGroup)this.findViewById(R.id.aqn);
      this.wheelCenterView = this.findViewById(R.id.aqq);
      this.wheelBackdropView = (ImageView)this.findViewById(R.id.aqo);
      this.spinButtonView = (LottieAnimationView)this.findViewById(R.id.aqr);
      this.spinButtonView.useHardwareAcceleration();
      this.spinLottieView = (LottieAnimationView)this.findViewById(R.id.aqp);
      this.spinLottieView.useHardwareAcceleration();
      this.defaultGreetingView = this.findViewById(R.id.aqv);
      this.greetingView = this.findViewById(R.id.aqw);
      this.loveStarsLayout = this.findViewById(R.id.aqf);
      this.careerStarsLayout = this.findViewById(R.id.aqh);
      this.moneyStarsLayout = this.findViewById(R.id.aqj);
      this.healthStarsLayout = this.findViewById(R.id.aql);
      this.loveStars = (HoroscopeStars)this.findViewById(R.id.aqg);
      this.careerStars = (HoroscopeStars)this.findViewById(R.id.aqi);
      this.moneyStars = (HoroscopeStars)this.findViewById(R.id.aqk);
      this.healthStars = (HoroscopeStars)this.findViewById(R.id.aqm);
      this.wheelGlowView = (ImageView)this.findViewById(R.id.aqt);
      this.spinBackgroundLayer = (FrameLayout)this.findViewById(R.id.aqs);
      this.wheelOuterView = (ImageView)this.findViewById(R.id.aqu);
      this.feedbackBubbleView = this.findViewById(R.id.aqx);
      this.resultBubbleView = this.findViewById(R.id.aqy);
      this.feedbackTitleView = (TextView)this.findViewById(R.id.aqz);
      this.feedbackTextView = (TextView)this.findViewById(R.id.ar0);
      this.feedbackLottieView = (LottieAnimationView)this.findViewById(R.id.ar2);
      this.feedbackLottieView.useHardwareAcceleration();
      this.resultLottieView = (LottieAnimationView)this.findViewById(R.id.ar1);
      this.resultLottieView.useHardwareAcceleration();
      this.feedbackHeaderView = this.findViewById(R.id.ar3);
      this.goodLuckBubbleView = this.findViewById(R.id.ar4);
      this.goodLuckBackgroundView = this.findViewById(R.id.ar5);
      this.goodLuckBackView = this.findViewById(R.id.ar6);
      this.goodLuckGlowView = this.findViewById(R.id.ar7);
      this.goodLuckTopView = this.findViewById(R.id.ar8);
      this.goodLuckFillLottieView = (LottieAnimationView)this.findViewById(R.id.ar9);
      this.goodLuckFillLottieView.useHardwareAcceleration();
      this.goodLuckLottieView = (LottieAnimationView)this.findViewById(R.id.ar_);
      this.goodLuckLottieView.useHardwareAcceleration();
      this.allStarsView = this.findViewById(R.id.ara);
      this.allStarsBackView = this.findViewById(R.id.arb);
      this.allStarsLeftView = this.findViewById(R.id.ard);
      this.allStarsRightView = this.findViewById(R.id.are);
      this.allStarsBottomView = this.findViewById(R.id.arh);
      this.allStarsExtraView = this.findViewById(R.id.arc);
      this.allStarsFillLottieView = (LottieAnimationView)this.findViewById(R.id.arf);
      this.allStarsFillLottieView.useHardwareAcceleration();
      this.allStarsLottieView = (LottieAnimationView)this.findViewById(R.id.arg);
      this.allStarsLottieView.useHardwareAcceleration();
      this.starLottie1 = (LottieAnimationView)this.findViewById(R.id.ari);
      this.starLottie2 = (LottieAnimationView)this.findViewById(R.id.arj);
      this.starLottie3 = (LottieAnimationView)this.findViewById(R.id.ark);
      this.starLottie4 = (LottieAnimationView)this.findViewById(R.id.arl);
      this.starLottie5 = (LottieAnimationView)this.findViewById(R.id.arm);
      LottieAnimationView star6 = (LottieAnimationView)this.findViewById(R.id.arn);
      LottieAnimationView star7 = (LottieAnimationView)this.findViewById(R.id.aro);
      LottieAnimationView star8 = (LottieAnimationView)this.findViewById(R.id.arp);
      LottieAnimationView star9 = (LottieAnimationView)this.findViewById(R.id.arq);
      LottieAnimationView star10 = (LottieAnimationView)this.findViewById(R.id.arr);
      LottieAnimationView star11 = (LottieAnimationView)this.findViewById(R.id.ars);
      LottieAnimationView star12 = (LottieAnimationView)this.findViewById(R.id.art);
      LottieAnimationView star13 = (LottieAnimationView)this.findViewById(R.id.aru);
      LottieAnimationView star14 = (LottieAnimationView)this.findViewById(R.id.arv);
      LottieAnimationView star15 = (LottieAnimationView)this.findViewById(R.id.arw);
      LottieAnimationView star16 = (LottieAnimationView)this.findViewById(R.id.arx);
      LottieAnimationView star17 = (LottieAnimationView)this.findViewById(R.id.ary);
      LottieAnimationView star18 = (LottieAnimationView)this.findViewById(R.id.arz);
      LottieAnimationView star19 = (LottieAnimationView)this.findViewById(R.id.as0);
      LottieAnimationView star20 = (LottieAnimationView)this.findViewById(R.id.as1);
      this.starAnimViews.add(this.starLottie1);
      this.starAnimViews.add(this.starLottie2);
      this.starAnimViews.add(this.starLottie3);
      this.starAnimViews.add(this.starLottie4);
      this.starAnimViews.add(this.starLottie5);
      this.starAnimViews.add(star6);
      this.starAnimViews.add(star7);
      this.starAnimViews.add(star8);
      this.starAnimViews.add(star9);
      this.starAnimViews.add(star10);
      this.starAnimViews.add(star11);
      this.starAnimViews.add(star12);
      this.starAnimViews.add(star13);
      this.starAnimViews.add(star14);
      this.starAnimViews.add(star15);
      this.starAnimViews.add(star16);
      this.starAnimViews.add(star17);
      this.starAnimViews.add(star18);
      this.starAnimViews.add(star19);
      this.starAnimViews.add(star20);

      // Turns on hardware acceleration for each of the 20 bursts, like the other Lottie views
      // above.
      for(int index = 0; index < this.starAnimViews.size(); ++index) {
         this.starAnimViews.get(index).useHardwareAcceleration();
      }

      this.scrollView = (HoroscopeScrollView)this.findViewById(R.id.aqc);
      // Shrinks a tapped result bubble; a short tap closes the result and spins again.
      View.OnTouchListener pressListener = new OnTouchListener() {
         ValueAnimator pressAnimator;
         ValueAnimator releaseAnimator;
         long pressTime;

         @Override
         public final boolean onTouch(final View view, final MotionEvent event) {
            switch(event.getAction()) {
            // ACTION_DOWN records the press time and shrinks the tapped view to 90% over 100 ms,
            // first cancelling any shrink or spring back still running.
            case 0: {
               this.pressTime = System.currentTimeMillis();
               if(this.pressAnimator != null) {
                  this.pressAnimator.cancel();
               }

               if(this.releaseAnimator != null) {
                  this.releaseAnimator.cancel();
               }

               this.pressAnimator = ValueAnimator.ofFloat(1.0F, 0.9F);
               this.pressAnimator.setDuration(100L);
               this.pressAnimator.setInterpolator(new LinearInterpolator());
               this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public final void onAnimationUpdate(ValueAnimator animator) {
                     view.setScaleX((Float)animator.getAnimatedValue());
                     view.setScaleY((Float)animator.getAnimatedValue());
                  }
               });
               this.pressAnimator.start();
               break;
            }
            // ACTION_UP (1) and ACTION_CANCEL (3) both spring the view back to full size. Only an
            // up that arrives within the long-press timeout counts as a tap.
            case 1:
            case 3: {
               // Measured from the recorded down time. For example, if the timeout is 500 ms, a
               // finger held for 600 ms is a long press and closes nothing.
               final boolean longPress = System.currentTimeMillis() - this.pressTime > ViewConfiguration.getLongPressTimeout();
               final boolean cancelled = event.getAction() == 3;
               if(this.releaseAnimator != null) {
                  this.releaseAnimator.cancel();
               }

               this.releaseAnimator = ValueAnimator.ofFloat(0.9F, 1.0F);
               this.releaseAnimator.setDuration(100L);
               this.releaseAnimator.setInterpolator(new LinearInterpolator());
               this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public final void onAnimationUpdate(ValueAnimator animator) {
                     float scale = (Float)animator.getAnimatedValue();
                     view.setScaleX(scale);
                     view.setScaleY(scale);
                  }
               });
               this.releaseAnimator.addListener(new AnimatorListenerAdapter() {
                  boolean spunOut;

                  @Override
                  public final void onAnimationEnd(Animator animator) {
                     super.onAnimationEnd(animator);
                     // The same check runs on end and on cancel, so the spin out still happens if
                     // the spring back is cut short, but only once.
                     if(!this.spunOut && !cancelled && !longPress) {
                        this.spunOut = true;
                        Analytics.logEvent("HoroscopeStar_Result_BtnClick");
                        HoroscopeLotteryView.this.playSpinOut(true);
                     }
                  }

                  @Override
                  public final void onAnimationCancel(Animator animator) {
                     super.onAnimationCancel(animator);
                     if(!this.spunOut && !cancelled && !longPress) {
                        this.spunOut = true;
                        Analytics.logEvent("HoroscopeStar_Result_BtnClick");
                        HoroscopeLotteryView.this.playSpinOut(true);
                     }
                  }
               });
               // If the shrink is still running, the spring back waits until it ends or is
               // cancelled, so the view reaches 0.9 before it grows back to 1.
               if(this.pressAnimator.isRunning()) {
                  this.pressAnimator.addListener(new AnimatorListenerAdapter() {
                     @Override
                     public final void onAnimationCancel(Animator animator) {
                        super.onAnimationCancel(animator);
                        releaseAnimator.start();
                     }

                     @Override
                     public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        releaseAnimator.start();
                     }
                  });
                  break;
               }

               this.releaseAnimator.start();
               break;
            }
            default:
               break;
            }

            // Consumes every event, including down, so the view keeps receiving the rest of the
            // gesture and its up or cancel.
            return true;
         }
      };
      // One listener object serves all three closing targets, so their press animators and press
      // time are shared.
      this.feedbackHeaderView.setOnTouchListener(pressListener);
      this.goodLuckTopView.setOnTouchListener(pressListener);
      this.allStarsBottomView.setOnTouchListener(pressListener);
      this.spinButtonView.setOnTouchListener(new OnTouchListener() {
         ValueAnimator pressAnimator;
         ValueAnimator releaseAnimator;
         long pressTime;

         @Override
         public final boolean onTouch(View view, final MotionEvent event) {
            boolean handled = false;
            // With no connection on network type 1 or 0, every event only shows a toast and
            // returns false. No press animation runs and the gesture is not consumed.
            if(!NetworkUtils.isConnectedToNetworkType(1) && !NetworkUtils.isConnectedToNetworkType(0)) {
               ToastUtils.show(R.string.c31, 0);
            } else {
               switch(event.getAction()) {
               // Down stops the idle loop, including its pending repeat, and moves the button to
               // its pressed frames, 0.86 to 0.93 in 140 ms. The press animator is built once and
               // reused on later presses.
               case 0:
                  this.pressTime = System.currentTimeMillis();
                  HoroscopeLotteryView.this.uiHandler.removeCallbacksAndMessages(null);
                  if(HoroscopeLotteryView.this.progressAnimator != null) {
                     HoroscopeLotteryView.this.progressAnimator.cancel();
                  }

                  if(this.pressAnimator != null) {
                     this.pressAnimator.cancel();
                  }

                  if(this.releaseAnimator != null) {
                     this.releaseAnimator.cancel();
                  }

                  if(this.pressAnimator == null) {
                     this.pressAnimator = ValueAnimator.ofFloat(0.86F, 0.93F);
                     this.pressAnimator.setDuration(140L);
                     this.pressAnimator.setInterpolator(new LinearInterpolator());
                     this.pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animator) {
                           HoroscopeLotteryView.this.spinButtonView.setProgress((Float)animator.getAnimatedValue());
                        }
                     });
                  }

                  this.pressAnimator.start();
                  break;
               case 1:
               case 3: {
                  // Both flags are captured per release, so a later press does not change how this
                  // release ends.
                  final boolean longPress = System.currentTimeMillis() - this.pressTime > ViewConfiguration.getLongPressTimeout();
                  final boolean cancelled = event.getAction() == 3;
                  // The release starts from whatever frame the button reached, which may be short
                  // of 0.93 after a quick tap.
                  float progress = HoroscopeLotteryView.this.spinButtonView.getProgress();
                  if(this.pressAnimator != null) {
                     this.pressAnimator.cancel();
                  }

                  if(this.releaseAnimator != null) {
                     this.releaseAnimator.cancel();
                  }

                  this.releaseAnimator = ValueAnimator.ofFloat(progress, 1.0F);
                  // Shorter when the press got further. Released at 0.93: (1 - 1) * 140 + 140 =
                  // 140 ms. Released at 0.86: (1 - 0) * 140 + 140 = 280 ms.
                  this.releaseAnimator.setDuration((long)((1.0F - (progress - 0.86F) / 0.07F) * 140.0F + 140.0F));
                  this.releaseAnimator.setInterpolator(new LinearInterpolator());
                  this.releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                     boolean triggered;

                     @Override
                     public final void onAnimationUpdate(ValueAnimator animator) {
                        float value = (Float)animator.getAnimatedValue();
                        HoroscopeLotteryView.this.spinButtonView.setProgress(value);
                        // A short tap that is not cancelled starts the spin once the button passes its pressed frame.
                        if(value > 0.93F && !cancelled && !longPress && !this.triggered) {
                           this.triggered = true;
                           // hideGuideLayer returns true when it starts fading the guide layer,
                           // and in that case drawLottery is not called from here.
                           if(!HoroscopeLotteryView.this.hideGuideLayer()) {
                              HoroscopeLotteryView.this.drawLottery();
                           }
                        }
                     }
                  });
                  this.releaseAnimator.start();
                  break;
               }
               default:
                  break;
               }

               handled = true;
            }

            return handled;
         }
      });
      this.feedbackLottieView.useHardwareAcceleration();
      ExpressAdManager2.clearPlacement("Horoscope");
      AdLoader3.load(AdPlacement.UNLOCK_GUIDE);
      // Ratings come from the shared controller's model. When it needs a refresh, they load only
      // in the success callback, and on error loadRatings is not called.
      if(HoroscopeController.Holder.INSTANCE.model.needsRefresh()) {
         HoroscopeController.Holder.INSTANCE.refresh(new HoroscopeRequest.HoroscopeListener() {
            @Override
            public final void onHoroscope(HoroscopeData data) {
               HoroscopeLotteryView.this.loadRatings();
            }

            @Override
            public final void onError(AcbError error) {
               new StringBuilder("initData() failure error: ").append(error.toString());
            }
         });
      } else {
         this.loadRatings();
      }

   }

   // Ends the guide: fades out its black layer, or re-enables the greeting button and lets the spin go on.
   private boolean hideGuideLayer() {
      boolean handled = true;
      // Outside mode 1 this returns false, so the caller spins at once. In mode 1 scrolling is
      // unlocked on every call, and true is returned only when the fade starts: guide mode is on
      // and the black layer is set and visible. Otherwise the greeting button is made clickable
      // and false lets the spin go ahead.
      if(this.showMode == 1) {
         this.scrollView.setScrollable(true);
         if(this.isGuideMode && this.guideBlackLayerView != null && this.guideBlackLayerView.getVisibility() == View.VISIBLE) {
            this.guideBlackLayerView.animate().alpha(0.0F).withEndAction(new GuideLayerFadeEndRunnable(this)).setDuration(240L).start();
         } else {
            if(this.greetingButtonView != null) {
               this.greetingButtonView.setClickable(true);
            }

            handled = false;
         }
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Copies the model's four ratings into the local fields and shows them in the four star rows.
    */
   private void loadRatings() {
      this.loveRating = HoroscopeController.Holder.INSTANCE.model.getLoveRating();
      this.careerRating = HoroscopeController.Holder.INSTANCE.model.getCareerRating();
      this.moneyRating = HoroscopeController.Holder.INSTANCE.model.getMoneyRating();
      this.healthRating = HoroscopeController.Holder.INSTANCE.model.getHealthRating();
      this.loveStars.setRatings(this.loveRating);
      this.careerStars.setRatings(this.careerRating);
      this.moneyStars.setRatings(this.moneyRating);
      this.healthStars.setRatings(this.healthRating);
   }

   /**
    * Moves starLottie1..5 so each is centred on the matching star view, in coordinates relative to
    * this layout. Star positions subtract scrollView's scroll offset and the burst positions do
    * not. For example, a star centred 300 px below this view's top with scrollY 120 gets a target
    * y of 180. An index of 5 or more falls to the default branch and moves starLottie1 again.
    */
   private void placeStars(ArrayList<View> stars) {
      for(int index = 0; index < stars.size(); ++index) {
         View star = stars.get(index);
         float starX = (float)(this.leftOffset(star) + star.getWidth() / 2);
         int starTop = this.topOffset(star);
         float starY = (float)(star.getHeight() / 2 + starTop - this.scrollView.getScrollY());
         View lottie = this.starLottie1;
         switch(index) {
         case 0:
            lottie = this.starLottie1;
            break;
         case 1:
            lottie = this.starLottie2;
            break;
         case 2:
            lottie = this.starLottie3;
            break;
         case 3:
            lottie = this.starLottie4;
            break;
         case 4:
            lottie = this.starLottie5;
            break;
         default:
            break;
         }

         float lottieX = (float)(this.leftOffset(lottie) + lottie.getWidth() / 2);
         float lottieY = (float)(this.topOffset(lottie) + lottie.getHeight() / 2);
         lottie.setTranslationX(starX - lottieX);
         lottie.setTranslationY(starY - lottieY);
      }

   }

   /**
    * Closes the open result panel, then spins again or returns to the idle pulse. Good luck types
    * fade the good luck panel. When every rating is full, the all-stars panel fades while the 20
    * bursts play in five waves. Otherwise the feedback bubble fades, its Lottie flies to the rated
    * row and bursts land on that row's animated stars. Each path sets isAnimating and isBusy
    * first, clears isBusy once its panel is hidden, and clears isAnimating only when it is not
    * spinning again.
    */
   private void playSpinOut(final boolean spinAgain) {
      if(this.currentSource != HoroscopeTypeConstants.TYPE_FIVE && this.currentSource != HoroscopeTypeConstants.TYPE_SIX && this.currentSource != HoroscopeTypeConstants.TYPE_SEVEN && this.currentSource != HoroscopeTypeConstants.TYPE_EIGHT) {
         if(HoroscopeController.Holder.INSTANCE.isFullyRated()) {
            this.isAnimating = true;
            this.isBusy = true;
            // Jumps the all-stars fill Lottie to 0.75 and plays it to the end in 280 ms, matching
            // the 280 ms fade of the rest of the panel.
            ValueAnimator fillAnimator = ValueAnimator.ofFloat(0.75F, 1.0F);
            fillAnimator.setInterpolator(new LinearInterpolator());
            fillAnimator.setDuration(280L);
            fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public final void onAnimationUpdate(ValueAnimator animator) {
                  float value = (Float)animator.getAnimatedValue();
                  HoroscopeLotteryView.this.allStarsFillLottieView.setProgress(value);
               }
            });
            fillAnimator.start();
            ObjectAnimator leftFade = ObjectAnimator.ofFloat(this.allStarsLeftView, "alpha", new float[]{0.0F});
            ObjectAnimator rightFade = ObjectAnimator.ofFloat(this.allStarsRightView, "alpha", new float[]{0.0F});
            ObjectAnimator bottomFade = ObjectAnimator.ofFloat(this.allStarsBottomView, "alpha", new float[]{0.0F});
            ObjectAnimator backFade = ObjectAnimator.ofFloat(this.allStarsBackView, "alpha", new float[]{0.0F});
            ObjectAnimator extraFade = ObjectAnimator.ofFloat(this.allStarsExtraView, "alpha", new float[]{0.0F});
            ObjectAnimator lottieFade = ObjectAnimator.ofFloat(this.allStarsLottieView, "alpha", new float[]{0.0F});
            AnimatorSet fadeSet = new AnimatorSet();
            fadeSet.setDuration(280L);
            fadeSet.playTogether(leftFade, rightFade, bottomFade, backFade, extraFade, lottieFade);
            fadeSet.start();
            // Once the 280 ms fade is done the panel is hidden and isBusy cleared; a repeat spin
            // waits a further 500 ms.
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  HoroscopeLotteryView.this.allStarsLottieView.cancelAnimation();
                  HoroscopeLotteryView.this.allStarsView.setVisibility(View.INVISIBLE);
                  HoroscopeLotteryView.this.isBusy = false;
                  if(spinAgain) {
                     HoroscopeLotteryView.this.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                           HoroscopeLotteryView.this.drawLottery();
                        }
                     }, 500L);
                  } else {
                     HoroscopeLotteryView.this.isAnimating = false;
                     HoroscopeLotteryView.this.loopProgressAnimation();
                  }

               }
            }, 280L);
            final ArrayList<LottieAnimationView> group1 = new ArrayList<>();
            final ArrayList<LottieAnimationView> group2 = new ArrayList<>();
            final ArrayList<LottieAnimationView> group3 = new ArrayList<>();
            final ArrayList<LottieAnimationView> group4 = new ArrayList<>();
            final ArrayList<LottieAnimationView> group5 = new ArrayList<>();

            // Splits the 20 bursts by index mod 5 into five groups of four; for example indexes 0,
            // 5, 10 and 15 form the first group. The groups start in waves 50 ms apart.
            for(int index = 0; index < this.starAnimViews.size(); ++index) {
               switch(index % 5) {
               case 0:
                  group1.add(this.starAnimViews.get(index));
                  break;
               case 1:
                  group2.add(this.starAnimViews.get(index));
                  break;
               case 2:
                  group3.add(this.starAnimViews.get(index));
                  break;
               case 3:
                  group4.add(this.starAnimViews.get(index));
                  break;
               case 4:
                  group5.add(this.starAnimViews.get(index));
                  break;
               default:
                  break;
               }
            }

            this.post(new Runnable() {
               @Override
               public final void run() {
                  for(LottieAnimationView view : group1) {
                     view.setVisibility(View.VISIBLE);
                     view.playAnimation();
                  }

               }
            });
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  for(LottieAnimationView view : group2) {
                     view.setVisibility(View.VISIBLE);
                     view.playAnimation();
                  }

               }
            }, 50L);
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  for(LottieAnimationView view : group3) {
                     view.setVisibility(View.VISIBLE);
                     view.playAnimation();
                  }

               }
            }, 100L);
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  for(LottieAnimationView view : group4) {
                     view.setVisibility(View.VISIBLE);
                     view.playAnimation();
                  }

               }
            }, 150L);
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  for(LottieAnimationView view : group5) {
                     view.setVisibility(View.VISIBLE);
                     view.playAnimation();
                  }

               }
            }, 200L);
            // At 300 ms, after the last wave has started, all four rows are drawn with 5 stars.
            this.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  HoroscopeLotteryView.this.loveStars.setRatings(5);
                  HoroscopeLotteryView.this.careerStars.setRatings(5);
                  HoroscopeLotteryView.this.moneyStars.setRatings(5);
                  HoroscopeLotteryView.this.healthStars.setRatings(5);
               }
            }, 300L);
         } else {
            this.isAnimating = true;
            this.isBusy = true;
            ArrayList<View> stars = null;
            View starsLayout;
            // For a type that maps to 0, starsLayout stays null but stars also stays null, so the
            // block below that reads starsLayout is skipped.
            switch(resultIndex(this.currentSource)) {
            case 1:
               starsLayout = this.healthStarsLayout;
               stars = this.healthStars.getAnimatedStars();
               break;
            case 2:
               starsLayout = this.careerStarsLayout;
               stars = this.careerStars.getAnimatedStars();
               break;
            case 3:
               starsLayout = this.moneyStarsLayout;
               stars = this.moneyStars.getAnimatedStars();
               break;
            case 4:
               starsLayout = this.loveStarsLayout;
               stars = this.loveStars.getAnimatedStars();
               break;
            default:
               starsLayout = null;
               break;
            }

            if(stars != null) {
               this.placeStars(stars);
               // A single animated star gets one burst at 1250 ms, and the row's rating goes up by
               // one at 1350 ms, capped at 5. Otherwise the five bursts go off 50 ms apart,
               // starting at 1250 ms.
               if(stars.size() == 1) {
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie1.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie1.playAnimation();
                     }
                  }, 1250L);
                  // The row is reached through the star's parent, so the animated star must be a
                  // direct child of its HoroscopeStars.
                  final HoroscopeStars parent = (HoroscopeStars)stars.get(0).getParent();
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeStars starsView = parent;
                        // Writes the HoroscopeStars ratings field directly before redrawing, so
                        // the row's own count, not the local copy in this class, is what is raised
                        // here.
                        if(starsView.ratings < 5) {
                           ++starsView.ratings;
                           starsView.setRatings(starsView.ratings);
                        }

                     }
                  }, 1350L);
               } else {
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie1.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie1.playAnimation();
                     }
                  }, 1250L);
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie2.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie2.playAnimation();
                     }
                  }, 1300L);
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie3.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie3.playAnimation();
                     }
                  }, 1350L);
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie4.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie4.playAnimation();
                     }
                  }, 1400L);
                  this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.starLottie5.setVisibility(View.VISIBLE);
                        HoroscopeLotteryView.this.starLottie5.playAnimation();
                     }
                  }, 1450L);
               }

               // At 25 ms the bubble's title, text, header and result Lottie fade out over 450 ms,
               // and the result Lottie is stopped once that fade has run.
               this.postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     ObjectAnimator titleFade = ObjectAnimator.ofFloat(HoroscopeLotteryView.this.feedbackTitleView, "alpha", new float[]{1.0F, 0.0F});
                     ObjectAnimator textFade = ObjectAnimator.ofFloat(HoroscopeLotteryView.this.feedbackTextView, "alpha", new float[]{1.0F, 0.0F});
                     ObjectAnimator headerFade = ObjectAnimator.ofFloat(HoroscopeLotteryView.this.feedbackHeaderView, "alpha", new float[]{1.0F, 0.0F});
                     ObjectAnimator resultFade = ObjectAnimator.ofFloat(HoroscopeLotteryView.this.resultLottieView, "alpha", new float[]{1.0F, 0.0F});
                     AnimatorSet fadeSet = new AnimatorSet();
                     fadeSet.setDuration(450L);
                     fadeSet.playTogether(titleFade, textFade, headerFade, resultFade);
                     fadeSet.start();
                     HoroscopeLotteryView.this.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                           HoroscopeLotteryView.this.resultLottieView.cancelAnimation();
                        }
                     }, 450L);
                  }
               }, 25L);
               // The bubble frame fades later, from 775 ms, so it outlasts its contents.
               this.postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     ObjectAnimator bubbleFade = ObjectAnimator.ofFloat(HoroscopeLotteryView.this.resultBubbleView, "alpha", new float[]{1.0F, 0.0F});
                     bubbleFade.setDuration(450L);
                     bubbleFade.start();
                  }
               }, 775L);
               // Target is the centre of the rated row relative to this layout, minus the scroll
               // offset. Start is the feedback Lottie's anchor at half its width and about 56% of
               // its height below its top, the point that moves onto the row.
               final float targetX = (float)(this.leftOffset(starsLayout) + starsLayout.getWidth() / 2);
               final float targetY = (float)(this.topOffset(starsLayout) + starsLayout.getHeight() / 2 - this.scrollView.getScrollY());
               final float startX = 0.5F * this.feedbackLottieView.getWidth();
               final float startY = 0.5598958F * this.feedbackLottieView.getHeight() + this.topOffset(this.feedbackLottieView);
               // Continues the feedback Lottie from 0.54, where showResult stopped it, to the end
               // over 2125 ms.
               ValueAnimator flyAnimator = ValueAnimator.ofFloat(0.54F, 1.0F);
               flyAnimator.setInterpolator(new LinearInterpolator());
               flyAnimator.setDuration(2125L);
               flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public final void onAnimationUpdate(ValueAnimator animator) {
                     float value = (Float)animator.getAnimatedValue();
                     HoroscopeLotteryView.this.feedbackLottieView.setProgress(value);
                     // Between 0.7 and 0.8 the feedback moves towards the rated stars, then stays there.
                     if(value >= 0.7F && value <= 0.8F) {
                        // Linear in progress. With targetX - startX = 200 px, a value of 0.75
                        // gives 200 * 0.05 / 0.1 = 100 px, halfway.
                        float translationX = (targetX - startX) * (value - 0.7F) / 0.1F;
                        float translationY = (value - 0.7F) * (targetY - startY) / 0.1F;
                        HoroscopeLotteryView.this.feedbackLottieView.setTranslationX(translationX);
                        HoroscopeLotteryView.this.feedbackLottieView.setTranslationY(translationY);
                     } else if(value > 0.8F) {
                        float translationX = targetX - startX;
                        float translationY = targetY - startY;
                        HoroscopeLotteryView.this.feedbackLottieView.setTranslationX(translationX);
                        HoroscopeLotteryView.this.feedbackLottieView.setTranslationY(translationY);
                     }

                  }
               });
               flyAnimator.addListener(new AnimatorListenerAdapter() {
                  @Override
                  public final void onAnimationEnd(Animator animator) {
                     super.onAnimationEnd(animator);
                     // Only when the flight ends is the bubble hidden and isBusy cleared. A repeat
                     // spin then follows after 200 ms; otherwise the idle pulse resumes.
                     HoroscopeLotteryView.this.feedbackBubbleView.setVisibility(View.INVISIBLE);
                     HoroscopeLotteryView.this.isBusy = false;
                     if(spinAgain) {
                        HoroscopeLotteryView.this.postDelayed(new Runnable() {
                           @Override
                           public final void run() {
                              HoroscopeLotteryView.this.drawLottery();
                           }
                        }, 200L);
                     } else {
                        HoroscopeLotteryView.this.isAnimating = false;
                        HoroscopeLotteryView.this.loopProgressAnimation();
                     }

                  }
               });
               flyAnimator.start();
            }
         }
      } else {
         // Good luck results fade the good luck panel over 280 ms and play its fill Lottie from
         // 0.9478 to the end. The fill's end listener hides the bubble and chooses between
         // spinning again and idling.
         this.isAnimating = true;
         this.isBusy = true;
         ObjectAnimator backFade = ObjectAnimator.ofFloat(this.goodLuckBackView, "alpha", new float[]{0.0F});
         ObjectAnimator glowFade = ObjectAnimator.ofFloat(this.goodLuckGlowView, "alpha", new float[]{0.0F});
         ObjectAnimator topFade = ObjectAnimator.ofFloat(this.goodLuckTopView, "alpha", new float[]{0.0F});
         ObjectAnimator lottieFade = ObjectAnimator.ofFloat(this.goodLuckLottieView, "alpha", new float[]{0.0F});
         ObjectAnimator backgroundFade = ObjectAnimator.ofFloat(this.goodLuckBackgroundView, "alpha", new float[]{0.0F});
         AnimatorSet fadeSet = new AnimatorSet();
         fadeSet.setDuration(280L);
         fadeSet.playTogether(backFade, glowFade, topFade, lottieFade, backgroundFade);
         fadeSet.start();
         this.postDelayed(new Runnable() {
            @Override
            public final void run() {
               HoroscopeLotteryView.this.goodLuckLottieView.cancelAnimation();
            }
         }, 280L);
         ValueAnimator fillAnimator = ValueAnimator.ofFloat(0.9478F, 1.0F);
         fillAnimator.setInterpolator(new LinearInterpolator());
         fillAnimator.setDuration(280L);
         fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               float value = (Float)animator.getAnimatedValue();
               HoroscopeLotteryView.this.goodLuckFillLottieView.setProgress(value);
            }
         });
         fillAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
               super.onAnimationEnd(animator);
               HoroscopeLotteryView.this.goodLuckBubbleView.setVisibility(View.INVISIBLE);
               HoroscopeLotteryView.this.isBusy = false;
               if(spinAgain) {
                  HoroscopeLotteryView.this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.drawLottery();
                     }
                  }, 200L);
               } else {
                  HoroscopeLotteryView.this.isAnimating = false;
                  HoroscopeLotteryView.this.loopProgressAnimation();
               }

            }
         });
         fillAnimator.start();
      }

   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // While isAnimating is set, every touch is reported as handled and never reaches the
      // children. Neither the spin button nor a bubble can start another sequence during an
      // animation.
      boolean handled;
      if(this.isAnimating) {
         handled = true;
      } else {
         handled = super.dispatchTouchEvent(event);
      }

      return handled;
   }

   /**
    * Runs one spin. It logs the click, picks a result from the configured probabilities, raises
    * today's stored rating for rating results and prepares the matching panel. It then turns the
    * wheel for 5 seconds to that result's slot. The spin set's end listener plays the burst
    * Lottie, then either hands off to an ad or calls showResult, and raises the local rating copy.
    */
   final void drawLottery() {
      Analytics.logEvent("Horoscope_Star_Spin_AllClick");
      switch(this.entrySource) {
      case 4:
         Analytics.logEvent("ScreenGreeting_HoroscopeStars_BtnClick");
         break;
      default:
         Analytics.logEvent("HoroscopeStar_Spin_Click");
      }

      HoroscopeModel model = HoroscopeController.Holder.INSTANCE.model;
      HoroscopeLotteryConfig config = new HoroscopeLotteryConfig();
      // Each probability comes from the Application / Horoscope / Probability config, defaulting
      // to 0.2 when missing. It is parked in a HoroscopeLotteryConfig field and read back below by
      // the name it was looked up with.
      Map probabilities = ConfigReader.getMap("Application", "Horoscope", "Probability");
      config.offsetX = MapReader.getFloat(probabilities, 0.2F, new String[]{"Love"});
      config.width = MapReader.getFloat(probabilities, 0.2F, new String[]{"Money"});
      config.scale = MapReader.getFloat(probabilities, 0.2F, new String[]{"Health"});
      config.height = MapReader.getFloat(probabilities, 0.2F, new String[]{"Career"});
      config.offsetY = MapReader.getFloat(probabilities, 0.2F, new String[]{"GoodLuck"});
      float career = config.height;
      float money = config.width;
      float health = config.scale;
      float love = config.offsetX;
      float goodLuck = config.offsetY;
      // roll is 0 to 99. With every default of 0.2: career 0-19, health 20-39, money 40-59, love
      // 60-79, TYPE_FIVE 80-84, TYPE_SIX 85-89, TYPE_SEVEN 90-94, TYPE_EIGHT 95-99. When the five
      // values sum to less than 1, TYPE_EIGHT also takes the rest.
      int roll = (new Random()).nextInt(100);
      int type;
      // Cumulative chances: career, health, money, love, then the good luck share split into four equal parts.
      if((float)roll < 100.0F * career) {
         type = HoroscopeTypeConstants.CAREER;
      } else if((float)roll < 100.0F * (career + health)) {
         type = HoroscopeTypeConstants.HEALTH;
      } else if((float)roll < 100.0F * (career + health + money)) {
         type = HoroscopeTypeConstants.MONEY;
      } else if((float)roll < 100.0F * (career + health + money + love)) {
         type = HoroscopeTypeConstants.LOVE;
      } else if((float)roll < 100.0F * (career + health + money + love + goodLuck / 4.0F)) {
         type = HoroscopeTypeConstants.TYPE_FIVE;
      } else if((float)roll < 100.0F * (career + health + money + love + goodLuck / 2.0F)) {
         type = HoroscopeTypeConstants.TYPE_SIX;
      } else if((float)roll < (goodLuck * 3.0F / 4.0F + (career + health + money + love)) * 100.0F) {
         type = HoroscopeTypeConstants.TYPE_SEVEN;
      } else {
         type = HoroscopeTypeConstants.TYPE_EIGHT;
      }

      String ratingName;
      if(type == HoroscopeTypeConstants.LOVE) {
         ratingName = "love";
      } else if(type == HoroscopeTypeConstants.MONEY) {
         ratingName = "money";
      } else if(type == HoroscopeTypeConstants.CAREER) {
         ratingName = "career";
      } else if(type == HoroscopeTypeConstants.HEALTH) {
         ratingName = "health";
      } else {
         ratingName = null;
      }

      // Only the four rating results raise today's stored rating, by one and never past 5. At 5
      // the model is left unchanged.
      if(!TextUtils.isEmpty(ratingName)) {
         int rating = model.getTodayRating(ratingName);
         if(rating < 5) {
            model.setTodayRating(ratingName, rating + 1);
         } else {
         }
      }

      // Set before any animation, so playSpinOut and tryShowPendingResult later act on this
      // result.
      this.currentSource = type;
      // Hides and re-centres every burst, and brings the feedback Lottie back from where the last
      // flight left it.
      this.resetStars();
      this.feedbackBubbleView.setVisibility(View.INVISIBLE);
      this.feedbackLottieView.setTranslationX(0.0F);
      this.feedbackLottieView.setTranslationY(0.0F);
      this.resultLottieView.setAlpha(1.0F);
      if(type != HoroscopeTypeConstants.TYPE_FIVE && type != HoroscopeTypeConstants.TYPE_SIX && type != HoroscopeTypeConstants.TYPE_SEVEN && type != HoroscopeTypeConstants.TYPE_EIGHT) {
         // When every rating is full, the all-stars panel is prepared instead of a single-row
         // bubble, and the bursts are aligned now so playSpinOut can play them in place.
         if(HoroscopeController.Holder.INSTANCE.isFullyRated()) {
            this.alignAllStars();
            this.allStarsLottieView.setAlpha(1.0F);
         } else {
            int rating = 0;
            Bitmap feedbackBitmap = null;
            Bitmap littleBitmap = null;
            String normalText = null;
            boolean highRating = false;
            String highText = "";
            switch(resultIndex(type)) {
            case 1:
               rating = this.healthRating;
               feedbackBitmap = this.loadFeedbackBitmap("horoscope_feedback_health");
               littleBitmap = this.loadFeedbackBitmap("horoscope_feedback_health_little");
               normalText = this.getResources().getString(R.string.c2s);
               // Uses the local copy, which the spin end listener has not raised yet. A rating of
               // 4 or more chooses the high-rating title and text.
               highRating = rating >= 4;
               if(highRating) {
                  highText = this.getResources().getString(R.string.c2n);
               }
               break;
            case 2:
               rating = this.careerRating;
               feedbackBitmap = this.loadFeedbackBitmap("horoscope_feedback_career");
               littleBitmap = this.loadFeedbackBitmap("horoscope_feedback_career_little");
               normalText = this.getResources().getString(R.string.c2r);
               highRating = rating >= 4;
               if(highRating) {
                  highText = this.getResources().getString(R.string.c2m);
               }
               break;
            case 3:
               rating = this.moneyRating;
               feedbackBitmap = this.loadFeedbackBitmap("horoscope_feedback_money");
               littleBitmap = this.loadFeedbackBitmap("horoscope_feedback_money_little");
               normalText = this.getResources().getString(R.string.c2u);
               highRating = rating >= 4;
               if(highRating) {
                  highText = this.getResources().getString(R.string.c2p);
               }
               break;
            case 4:
               rating = this.loveRating;
               feedbackBitmap = this.loadFeedbackBitmap("horoscope_feedback_love");
               littleBitmap = this.loadFeedbackBitmap("horoscope_feedback_love_little");
               normalText = this.getResources().getString(R.string.c2t);
               highRating = rating >= 4;
               if(highRating) {
                  highText = this.getResources().getString(R.string.c2o);
               }
               break;
            default:
               break;
            }

            if(highRating) {
               this.feedbackTitleView.setText(this.getResources().getString(R.string.c2q));
               this.feedbackTextView.setText(highText);
            } else {
               this.feedbackTitleView.setText(this.getResources().getString(R.string.c2v));
               this.feedbackTextView.setText(normalText);
            }

            // Uses the same not-yet-raised rating. Each rating maps to the file one step above it
            // (0 to one, 4 to five), and 5 maps to full. Any other value keeps the one-star file.
            String starsFile = "lottie/horoscope_feedback_stars_one.json";
            switch(rating) {
            case 0:
               starsFile = "lottie/horoscope_feedback_stars_one.json";
               break;
            case 1:
               starsFile = "lottie/horoscope_feedback_stars_two.json";
               break;
            case 2:
               starsFile = "lottie/horoscope_feedback_stars_three.json";
               break;
            case 3:
               starsFile = "lottie/horoscope_feedback_stars_four.json";
               break;
            case 4:
               starsFile = "lottie/horoscope_feedback_stars_five.json";
               break;
            case 5:
               starsFile = "lottie/horoscope_feedback_stars_full.json";
               break;
            default:
               break;
            }

            // The composition loads asynchronously. CompositionLoadListener2 gets both bitmaps,
            // and either may be null if its asset could not be opened.
            LottieComposition.Factory.fromAssetFileName(this.getContext(), starsFile, new CompositionLoadListener2(this, feedbackBitmap, littleBitmap));
         }
      } else {
         // Good luck results only reset the good luck bubble and its Lottie's alpha; they change
         // no rating.
         this.goodLuckBubbleView.setVisibility(View.INVISIBLE);
         this.goodLuckLottieView.setAlpha(1.0F);
      }

      // From here touches stay blocked until 80 ms after the burst Lottie ends, or until the spin
      // is cancelled.
      this.isAnimating = true;
      // A burst still playing from the previous spin is stopped and hidden before the wheel turns.
      if(this.spinLottieView.isAnimating()) {
         this.spinLottieView.cancelAnimation();
         this.spinLottieView.setVisibility(View.GONE);
      }

      // Wheel slot of the result, in steps of 45 degrees; good luck lands on a random odd slot.
      int slot;
      switch(resultIndex(type)) {
      case 1:
         slot = 2;
         break;
      case 2:
         slot = 6;
         break;
      case 3:
         slot = 4;
         break;
      case 4:
         slot = 0;
         break;
      default:
         slot = (new Random()).nextInt(4) * 2 + 1;
         break;
      }

      // The wheel ends at 2880 - slotAngle, eight full turns less the slot. For example, money is
      // slot 4, so 180 degrees, and it ends at 2700. With only an end value, the animator starts
      // from the current rotation, so each spin turns from where the last one was snapped.
      final float slotAngle = slot * 45.0F;
      float wheelRotation = 2880.0F - slotAngle;
      ObjectAnimator wheelSpin = ObjectAnimator.ofFloat(this.spinWheelView, "rotation", new float[]{wheelRotation});
      wheelSpin.setDuration(5000L).setInterpolator(this.spinInterpolator);
      ObjectAnimator glowSpin = ObjectAnimator.ofFloat(this.wheelGlowView, "rotation", new float[]{0.0F, 2160.0F});
      glowSpin.setDuration(5000L);
      ObjectAnimator outerSpin = ObjectAnimator.ofFloat(this.wheelOuterView, "rotation", new float[]{0.0F, 180.0F});
      outerSpin.setDuration(5000L);
      this.spinAnimatorSet = new AnimatorSet();
      // Backdrop, dark layer and centre pulse run inside the same 5 s. The backdrop fades in from
      // 240 ms and out from 3600 ms. The dark layer goes to 0.7 from 480 ms and out from 3200 ms.
      // The centre grows to 1.3, then shrinks back from 4360 ms.
      ObjectAnimator backdropIn = ObjectAnimator.ofFloat(this.wheelBackdropView, "alpha", new float[]{1.0F});
      backdropIn.setDuration(520L).setStartDelay(240L);
      ObjectAnimator backdropOut = ObjectAnimator.ofFloat(this.wheelBackdropView, "alpha", new float[]{0.0F});
      backdropOut.setDuration(1000L).setStartDelay(3600L);
      ObjectAnimator backgroundIn = ObjectAnimator.ofFloat(this.spinBackgroundLayer, "alpha", new float[]{0.7F});
      backgroundIn.setDuration(560L).setStartDelay(480L);
      ObjectAnimator backgroundOut = ObjectAnimator.ofFloat(this.spinBackgroundLayer, "alpha", new float[]{0.0F});
      backgroundOut.setDuration(1000L).setStartDelay(3200L);
      ObjectAnimator centerGrowX = ObjectAnimator.ofFloat(this.wheelCenterView, "scaleX", new float[]{1.3F});
      centerGrowX.setDuration(320L);
      ObjectAnimator centerGrowY = ObjectAnimator.ofFloat(this.wheelCenterView, "scaleY", new float[]{1.3F});
      centerGrowY.setDuration(320L);
      ObjectAnimator centerShrinkX = ObjectAnimator.ofFloat(this.wheelCenterView, "scaleX", new float[]{1.0F});
      centerShrinkX.setDuration(320L).setStartDelay(4360L);
      ObjectAnimator centerShrinkY = ObjectAnimator.ofFloat(this.wheelCenterView, "scaleY", new float[]{1.0F});
      centerShrinkY.setDuration(200L).setStartDelay(4360L);
      this.spinAnimatorSet.playTogether(wheelSpin, backdropIn, backdropOut, outerSpin, glowSpin, backgroundIn, backgroundOut, centerGrowX, centerGrowY, centerShrinkX, centerShrinkY);
      final int resultType = type;
      this.spinAnimatorSet.addListener(new AnimatorListenerAdapter() {
         @Override
         public final void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            HoroscopeLotteryView.this.spinLottieView.setVisibility(View.VISIBLE);
            HoroscopeLotteryView.this.spinLottieView.setAlpha(1.0F);
            // Old listeners are removed first, so the burst's end runs only this spin's result
            // handling.
            HoroscopeLotteryView.this.spinLottieView.removeAllAnimatorListeners();
            HoroscopeLotteryView.this.spinLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
               @Override
               public final void onAnimationEnd(Animator lottieAnimator) {
                  super.onAnimationEnd(lottieAnimator);
                  HoroscopeLotteryView.this.spinLottieView.animate().alpha(0.0F).setDuration(200L);
                  // If the Horoscope placement returns ads, performLoad is called on the first one
                  // and the result is deferred through hasPendingResult. Otherwise the placement
                  // is cleared and the result shown at once.
                  List<InterstitialAdBase> ads = ExpressAdManager2.getAds("Horoscope");
                  if(ads != null && ads.size() != 0) {
                     final InterstitialAdBase popup = ads.get(0);
                     popup.listener = new InterstitialAdBase.AdEventListener() {
                        @Override
                        public final void onShown3() {
                           Analytics.logEvent("HoroscopeStar_Ad_Show");
                           AdStats.recordAd("Horoscope", true);
                        }

                        @Override
                        public final void onClicked() {
                        }

                        @Override
                        public final void onClosed() {
                           if(popup != null) {
                              popup.release();
                           }

                           ExpressAdManager2.clearPlacement("Horoscope");
                        }
                     };
                     popup.performLoad();
                     HoroscopeLotteryView.this.hasPendingResult = true;
                  } else {
                     ExpressAdManager2.clearPlacement("Horoscope");
                     HoroscopeLotteryView.this.showResult(resultType);
                     AdStats.recordAd("Horoscope", false);
                  }

                  // Raises the local copy after the feedback text was chosen, with the same cap of
                  // 5 that drawLottery applies to the model.
                  switch(resultIndex(resultType)) {
                  case 1:
                     if(HoroscopeLotteryView.this.healthRating < 5) {
                        ++HoroscopeLotteryView.this.healthRating;
                     }
                     break;
                  case 2:
                     if(HoroscopeLotteryView.this.careerRating < 5) {
                        ++HoroscopeLotteryView.this.careerRating;
                     }
                     break;
                  case 3:
                     if(HoroscopeLotteryView.this.moneyRating < 5) {
                        ++HoroscopeLotteryView.this.moneyRating;
                     }
                     break;
                  case 4:
                     if(HoroscopeLotteryView.this.loveRating < 5) {
                        ++HoroscopeLotteryView.this.loveRating;
                     }
                     break;
                  default:
                     break;
                  }

                  HoroscopeLotteryView.this.postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        HoroscopeLotteryView.this.isAnimating = false;
                     }
                  }, 80L);
               }
            });
            HoroscopeLotteryView.this.spinLottieView.playAnimation();
            // -slotAngle is the same pose as the end angle modulo 360, so the wheel looks
            // unchanged while the next spin measures from a small angle.
            HoroscopeLotteryView.this.spinWheelView.setRotation(-slotAngle);
         }

         @Override
         public final void onAnimationCancel(Animator animator) {
            // A cancelled spin, for example on detach, only clears isAnimating and restarts the
            // idle pulse. The rating already saved to the model stays raised and no result is
            // shown.
            super.onAnimationCancel(animator);
            HoroscopeLotteryView.this.isAnimating = false;
            HoroscopeLotteryView.this.loopProgressAnimation();
         }
      });
      this.spinAnimatorSet.start();
   }

   /**
    * Opens the panel for a result type: the good luck panel, the all-stars panel when every rating
    * is full, or the single feedback bubble. Each path sets isAnimating and clears it when its
    * main animation ends. The panel stays open until a tap or dismissGuide closes it through
    * playSpinOut.
    */
   private void showResult(int type) {
      String resultName;
      switch(resultIndex(type)) {
      case 1:
         resultName = "Health";
         break;
      case 2:
         resultName = "Career";
         break;
      case 3:
         resultName = "Money";
         break;
      case 4:
         resultName = "Love";
         break;
      default:
         resultName = "Goodluck";
      }

      Analytics.logEvent("HoroscopeStar_Result_Get", new String[]{"type", resultName});
      if("Goodluck".equals(resultName)) {
         ObjectAnimator backgroundIn = ObjectAnimator.ofFloat(this.goodLuckBackgroundView, "alpha", new float[]{0.0F, 0.85F});
         backgroundIn.setDuration(200L);
         ObjectAnimator backIn = ObjectAnimator.ofFloat(this.goodLuckBackView, "alpha", new float[]{0.0F, 1.0F});
         backIn.setDuration(480L);
         ObjectAnimator glowIn = ObjectAnimator.ofFloat(this.goodLuckGlowView, "alpha", new float[]{0.0F, 0.8F});
         glowIn.setDuration(480L);
         ObjectAnimator topIn = ObjectAnimator.ofFloat(this.goodLuckTopView, "alpha", new float[]{0.0F, 1.0F});
         topIn.setDuration(480L);
         AnimatorSet showSet = new AnimatorSet();
         showSet.playTogether(backgroundIn, backIn, glowIn, topIn);
         this.goodLuckBubbleView.setVisibility(View.VISIBLE);
         // Plays the good luck fill from 0 to 0.18; playSpinOut later resumes it from 0.9478, so
         // the frames between are skipped.
         ValueAnimator fillAnimator = ValueAnimator.ofFloat(0.0F, 0.18F);
         fillAnimator.setInterpolator(new LinearInterpolator());
         fillAnimator.setDuration(960L);
         fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               HoroscopeLotteryView.this.goodLuckFillLottieView.setProgress((Float)animator.getAnimatedValue());
            }
         });
         fillAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
               super.onAnimationEnd(animator);
               HoroscopeLotteryView.this.isAnimating = false;
            }
         });
         this.isAnimating = true;
         fillAnimator.start();
         this.goodLuckLottieView.playAnimation();
         showSet.start();
      } else if(HoroscopeController.Holder.INSTANCE.isFullyRated()) {
         ObjectAnimator backIn = ObjectAnimator.ofFloat(this.allStarsBackView, "alpha", new float[]{0.0F, 0.85F});
         backIn.setDuration(200L);
         ObjectAnimator leftIn = ObjectAnimator.ofFloat(this.allStarsLeftView, "alpha", new float[]{0.0F, 1.0F});
         leftIn.setDuration(480L);
         ObjectAnimator rightIn = ObjectAnimator.ofFloat(this.allStarsRightView, "alpha", new float[]{0.0F, 0.8F});
         rightIn.setDuration(480L);
         ObjectAnimator bottomIn = ObjectAnimator.ofFloat(this.allStarsBottomView, "alpha", new float[]{0.0F, 1.0F});
         bottomIn.setDuration(480L);
         ObjectAnimator extraIn = ObjectAnimator.ofFloat(this.allStarsExtraView, "alpha", new float[]{0.0F, 1.0F});
         extraIn.setDuration(480L);
         AnimatorSet showSet = new AnimatorSet();
         showSet.playTogether(backIn, leftIn, rightIn, bottomIn, extraIn);
         this.allStarsView.setVisibility(View.VISIBLE);
         Analytics.logEvent("HoroscopeStar_AllGet_Show");
         showSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
               super.onAnimationEnd(animator);
               HoroscopeLotteryView.this.isAnimating = false;
            }
         });
         // Plays the all-stars fill from 0 to 0.358; playSpinOut later continues from 0.75.
         ValueAnimator fillAnimator = ValueAnimator.ofFloat(0.0F, 0.358F);
         fillAnimator.setInterpolator(new LinearInterpolator());
         fillAnimator.setDuration(400L);
         fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               HoroscopeLotteryView.this.allStarsFillLottieView.setProgress((Float)animator.getAnimatedValue());
            }
         });
         fillAnimator.start();
         this.isAnimating = true;
         this.allStarsLottieView.playAnimation();
         showSet.start();
      } else {
         ObjectAnimator bubbleIn = ObjectAnimator.ofFloat(this.resultBubbleView, "alpha", new float[]{0.0F, 1.0F});
         bubbleIn.setDuration(200L);
         ObjectAnimator titleIn = ObjectAnimator.ofFloat(this.feedbackTitleView, "alpha", new float[]{0.0F, 1.0F});
         titleIn.setDuration(200L).setStartDelay(200L);
         ObjectAnimator textIn = ObjectAnimator.ofFloat(this.feedbackTextView, "alpha", new float[]{0.0F, 1.0F});
         textIn.setDuration(200L).setStartDelay(200L);
         ObjectAnimator headerIn = ObjectAnimator.ofFloat(this.feedbackHeaderView, "alpha", new float[]{0.0F, 1.0F});
         headerIn.setDuration(200L).setStartDelay(200L);
         AnimatorSet showSet = new AnimatorSet();
         showSet.playTogether(bubbleIn, titleIn, textIn, headerIn);
         this.feedbackBubbleView.setVisibility(View.VISIBLE);
         // Runs the feedback Lottie to 0.54 over 2.5 s, the frame where playSpinOut's flight picks
         // it up.
         ValueAnimator feedbackAnimator = ValueAnimator.ofFloat(0.0F, 0.54F);
         feedbackAnimator.setInterpolator(new LinearInterpolator());
         feedbackAnimator.setDuration(2500L);
         feedbackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
               HoroscopeLotteryView.this.feedbackLottieView.setProgress((Float)animator.getAnimatedValue());
            }
         });
         feedbackAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
               super.onAnimationEnd(animator);
               HoroscopeLotteryView.this.isAnimating = false;
            }
         });
         this.isAnimating = true;
         feedbackAnimator.start();
         this.resultLottieView.playAnimation();
         showSet.start();
      }

   }

   /**
    * Clears each burst's translation and hides it, so placeStars or alignAllStars must run before
    * a burst is shown again.
    */
   private void resetStars() {
      for(LottieAnimationView view : this.starAnimViews) {
         view.setTranslationX(0.0F);
         view.setTranslationY(0.0F);
         view.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Decodes lottie/horoscope_replace/<name>.png from assets with a source density of 160. Returns
    * null when the asset cannot be opened, and otherwise whatever decodeStream returns.
    */
   private Bitmap loadFeedbackBitmap(String name) {
      Bitmap bitmap = null;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScaled = true;
      options.inDensity = 160;

      InputStream stream;
      try {
         stream = this.getContext().getAssets().open("lottie/horoscope_replace/" + name + ".png");
      } catch (IOException e) {
         Log.w("LOTTIE", "Unable to open asset.", e);
         return bitmap;
      }

      try {
         bitmap = BitmapFactory.decodeStream(stream, null, options);
      } finally {
         // Closing happens in finally, so the stream is closed whether or not decoding throws; a
         // failed close is only logged.
         try {
            stream.close();
         } catch (IOException e) {
            Log.w("LOTTIE", "Unable to close asset.", e);
         }
      }
      return bitmap;
   }

   /**
    * Centres burst i on star i of the four rows, taken in love, career, money, health order, for
    * the all-stars finale. Because it indexes starAnimViews with the combined list, the rows
    * together must hold no more stars than the 20 bursts. The scroll offset is handled as in
    * placeStars.
    */
   private void alignAllStars() {
      ArrayList stars = new ArrayList();
      stars.addAll(this.loveStars.getAllStars());
      stars.addAll(this.careerStars.getAllStars());
      stars.addAll(this.moneyStars.getAllStars());
      stars.addAll(this.healthStars.getAllStars());

      for(int index = 0; index < stars.size(); ++index) {
         View star = (View)stars.get(index);
         float starX = (float)(this.leftOffset(star) + star.getWidth() / 2);
         int starTop = this.topOffset(star);
         float starY = (float)(star.getHeight() / 2 + starTop - this.scrollView.getScrollY());
         View lottie = this.starAnimViews.get(index);
         float lottieX = (float)(this.leftOffset(lottie) + lottie.getWidth() / 2);
         float lottieY = (float)(this.topOffset(lottie) + lottie.getHeight() / 2);
         lottie.setTranslationX(starX - lottieX);
         lottie.setTranslationY(starY - lottieY);
      }

   }

   /**
    * Sums getLeft up the parent chain to this layout, giving x relative to it without translations
    * or scroll. The view must be a descendant, because the recursion stops only on reaching this
    * view. For example, a star at left 12 in a row at left 40 in a direct child at left 0 gives
    * 52.
    */
   private int leftOffset(View view) {
      int offset;
      if(view == this) {
         offset = 0;
      } else {
         View parent = (View)view.getParent();
         int left = view.getLeft();
         offset = this.leftOffset(parent) + left;
      }

      return offset;
   }

   /**
    * Same climb as leftOffset using getTop. Scroll inside scrollView is not counted, which is why
    * callers subtract getScrollY for stars in the rows.
    */
   private int topOffset(View view) {
      int offset;
      if(view == this) {
         offset = 0;
      } else {
         View parent = (View)view.getParent();
         int top = view.getTop();
         offset = this.topOffset(parent) + top;
      }

      return offset;
   }

   /**
    * If a result was deferred for an ad, clears the flag and posts showResult for currentSource.
    * Returns whether anything was pending, and false on later calls until the next deferral.
    */
   public final boolean tryShowPendingResult() {
      boolean pending = this.hasPendingResult;
      if(pending) {
         this.hasPendingResult = false;
         this.post(new Runnable() {
            @Override
            public final void run() {
               HoroscopeLotteryView.this.showResult(HoroscopeLotteryView.this.currentSource);
            }
         });
      }

      return pending;
   }

   /**
    * Closes the open result panel without spinning again, unless playSpinOut is already closing
    * one. Returns true only when it started a close.
    */
   public final boolean dismissGuide() {
      boolean dismissed = false;
      if(!this.isBusy && (this.feedbackBubbleView.getVisibility() == View.VISIBLE || this.goodLuckBubbleView.getVisibility() == View.VISIBLE || this.allStarsView.getVisibility() == View.VISIBLE)) {
         this.playSpinOut(false);
         dismissed = true;
      }

      return dismissed;
   }
}
