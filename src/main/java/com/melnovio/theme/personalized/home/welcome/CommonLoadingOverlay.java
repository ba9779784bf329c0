/*
 * Full-screen loading overlay that swaps an ImageView through a short list of drawable frames
 * every 400 ms while the view is attached to a window. The constructor builds the frame list, and
 * onFinishInflate binds the child views and shows the first frame. onAttachedToWindow starts the
 * ticker, and onDetachedFromWindow cancels it. The view must be inflated before it is attached,
 * because the ticker writes to the image view that onFinishInflate looks up.
 */
package com.melnovio.theme.personalized.home.welcome;

import com.melnovio.theme.personalized.home.AppContext;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AnimationControl;
import com.melnovio.theme.personalized.home.LauncherApplication;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WeatherViewEffects;

public class CommonLoadingOverlay extends RelativeLayout {
  private static final String TAG = CommonLoadingOverlay.class.getSimpleName();
  private Handler handler = new Handler();
  /**
   * Resource ids of the frames, set once in the constructor. The ticker indexes this array with a
   * modulo, so any length above zero works.
   */
  private int[] loadingPictures;
  private ImageView loadingImage;
  private TextView contentText;
  /**
   * Optional. While it is null, dismiss does nothing and the overlay stays up.
   */
  private AnimationControl dismissListener;

  public CommonLoadingOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources resources = getResources();
    String packageName = getContext().getPackageName();
    // Loading frames depend on the build flavor
    String theme = "launcherHoroscope";
    // The switched value is the fixed literal above, so no case label matches and the default
    // branch runs, giving the four bundled frames. getIdentifier returns 0 for an unknown name, so
    // the other branches depend on those drawables existing.
    switch (theme) {
      case "launcher":
        loadingPictures = new int[] {
            resources.getIdentifier("ic_loading_1", "drawable", packageName),
            resources.getIdentifier("ic_loading_2", "drawable", packageName),
            resources.getIdentifier("ic_loading_3", "drawable", packageName),
            resources.getIdentifier("ic_loading_4", "drawable", packageName)
        };
        break;
      case "launcherEmoji":
        loadingPictures = new int[] {
            resources.getIdentifier("ic_loading_1_emoji", "drawable", packageName),
            resources.getIdentifier("ic_loading_2_emoji", "drawable", packageName),
            resources.getIdentifier("ic_loading_3_emoji", "drawable", packageName),
            resources.getIdentifier("ic_loading_4_emoji", "drawable", packageName)
        };
        break;
      case "launcherCookie":
        loadingPictures = new int[] {
            resources.getIdentifier("ic_loading_1_cookie", "drawable", packageName),
            resources.getIdentifier("ic_loading_2_cookie", "drawable", packageName),
            resources.getIdentifier("ic_loading_3_cookie", "drawable", packageName),
            resources.getIdentifier("ic_loading_4_cookie", "drawable", packageName)
        };
        break;
      case "launcherChocolate":
        loadingPictures = new int[] {
            resources.getIdentifier("ic_loading_1_coco", "drawable", packageName),
            resources.getIdentifier("ic_loading_2_coco", "drawable", packageName),
            resources.getIdentifier("ic_loading_3_coco", "drawable", packageName),
            resources.getIdentifier("ic_loading_4_coco", "drawable", packageName)
        };
        break;
      case "launcherSP":
        loadingPictures = new int[] {
            resources.getIdentifier("ic_loading_1_pop", "drawable", packageName),
            resources.getIdentifier("ic_loading_2_pop", "drawable", packageName),
            resources.getIdentifier("ic_loading_3_pop", "drawable", packageName),
            resources.getIdentifier("ic_loading_4_pop", "drawable", packageName),
            resources.getIdentifier("ic_loading_5_pop", "drawable", packageName)
        };
        break;
      default:
        loadingPictures = new int[] {
            R.drawable.a6q,
            R.drawable.a6r,
            R.drawable.a6s,
            R.drawable.a6t
        };
    }
  }

  /**
   * Counts ticks since the first attachment. It is never reset, so a reattached overlay continues
   * from the old count.
   */
  int frameIndex;
  /**
   * Starts false. Only while it is true does the ticker stop at the fourth tick. It is cleared
   * before dismiss so that dismiss runs once.
   */
  boolean keepLoading;
  private Runnable frameTicker = new Runnable() {
    @Override
    public void run() {
      frameIndex++;
      // Example: ticks at 400, 800, 1200 and 1600 ms raise frameIndex to 1, 2, 3 and 4. At 4 with
      // keepLoading true the overlay dismisses instead of drawing. Otherwise it shows frame 4 %
      // length (0 for four frames, 4 for five) and schedules another tick.
      if (frameIndex >= 4 && keepLoading) {
        keepLoading = false;
        dismiss();
      } else {
        // The ticker is re-posted only from inside this branch, so a null or empty frame list
        // stops the loop after one tick.
        if (loadingPictures != null && loadingPictures.length > 0) {
          int drawableIndex = frameIndex % loadingPictures.length;
          int resId = loadingPictures[drawableIndex];
          loadingImage.setImageResource(resId);
          handler.postDelayed(this, 400);
        }
      }
    }
  };

  private int getFirstLoadingPictureRes() {
    int resId = R.drawable.a6q;
    Resources resources = getResources();
    String packageName = getContext().getPackageName();
    // No case matches the fixed literal, so a6q is returned. That is also the first entry of the
    // default frame list.
    switch ("launcherHoroscope") {
      case "launcher":
        resId = resources.getIdentifier("ic_loading_1", "drawable", packageName);
        break;
      case "launcherEmoji":
        resId = resources.getIdentifier("ic_loading_1_emoji", "drawable", packageName);
        break;
      case "launcherCookie":
        resId = resources.getIdentifier("ic_loading_1_cookie", "drawable", packageName);
        break;
      case "launcherChocolate":
        resId = resources.getIdentifier("ic_loading_1_coco", "drawable", packageName);
        break;
      case "launcherSP":
        resId = resources.getIdentifier("ic_loading_1_pop", "drawable", packageName);
    }
    return resId;
  }

  /**
   * Valid only after onFinishInflate has run, since contentText is null until then.
   */
  public void setContent(String text) {
    contentText.setText(text);
  }

  public void setOnDismissListener(AnimationControl listener) {
    this.dismissListener = listener;
  }

  final void dismiss() {
    if (dismissListener != null) {
      dismissListener.pause();
      dismissListener.release();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    loadingImage = (ImageView) findViewById(R.id.aeh);
    contentText = (TextView) findViewById(R.id.sg);
    loadingImage.setImageResource(getFirstLoadingPictureRes());

    // The GDPR state is refreshed only when none of the seven AppContext flags is set.
    if (!AppContext.isEmoji() && !AppContext.isChocolate()
        && !AppContext.isSp() && !AppContext.isCookie()
        && !AppContext.isLollipop() && !AppContext.isLive()
        && !AppContext.isAlwaysEnabled()) {
      LauncherApplication.updateGdprState();
    }
    new WeatherViewEffects(this).applyColorFilter();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The first frame change comes 400 ms after attachment, while frame 0 is already showing from
    // onFinishInflate.
    handler.postDelayed(frameTicker, 400);
    Analytics.logEvent("Opening_Loading_Showed");
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // A null token removes every pending callback on this handler, so the ticker cannot touch the
    // view after it leaves the window.
    handler.removeCallbacksAndMessages(null);
  }

  public static boolean isSupported() {
    return true;
  }
}
