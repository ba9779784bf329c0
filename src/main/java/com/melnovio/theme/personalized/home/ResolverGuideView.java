/*
 * Shows a floating card that coaches the user through the system's home-app chooser. It picks one
 * of four layouts from the Android version, DeviceFlags switches and the home app last picked in
 * the chooser. The constructor calls resolveWizardType, which stores its answer in the static
 * cachedType that getWizardTypeString and getResolvedType read for logging.
 * getLastChosenPackageInResolve and setLastChosenHome use reflection to reach the hidden
 * IPackageManager and read or write the chooser's remembered home activity. onAttach slides or
 * fades the card in after its first layout, and animateOut plays the exit before DismissRunnable
 * closes the window.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class ResolverGuideView extends PermissionGuideView {

  /**
   * Each value selects which step rows the constructor hides or renumbers.
   */
  public enum WizardType {

    SELECT_LAUNCHER,

    TAP_ALWAYS,

    TWO_STEPS,

    TWO_STEPS_REVERSE,

  }

  /**
   * When true, the card only fades in and out; when false, it also slides down from one
   * card-height above its place and back up.
   */
  private boolean slideFromTop;

  /**
   * Static and rewritten on every resolveWizardType call, so it holds the type of the most
   * recently built guide, or null before any has been built.
   */
  private static WizardType cachedType;

  public ResolverGuideView(Context context, Object arg) {
    super(context);
    // arg must be a Boolean or null; any other type throws ClassCastException here. Null counts as
    // false.
    Boolean isFromRecent = (Boolean) arg;
    slideFromTop = isFromRecent == null ? false : isFromRecent;
    TextView firstTitle;
    TextView finishTitle;
    ViewGroup rootView =  (ViewGroup)LayoutInflater.from(context).inflate(R.layout.pz,this,false);
    addView(rootView);
    firstTitle = (TextView) findViewById(R.id.b82);
    finishTitle = (TextView) findViewById(R.id.b87);
    setPartBold(firstTitle);
    setPartBold(finishTitle);
    // The layout's background must be a GradientDrawable for this cast and for the recolor to
    // white.
    GradientDrawable background =(GradientDrawable)rootView.getBackground();
    background.setColor(Color.WHITE);
    FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams) rootView.getLayoutParams();
    int sidePadding = DisplayUtils2.dpToPx(8f);
    lp.leftMargin = sidePadding;
    lp.rightMargin = sidePadding;
    lp.topMargin = DisplayUtils2.dpToPx(9f);
    // Start and end margins exist only from API 17; setting them as well keeps the 8 dp sides in
    // right-to-left layouts.
    if (Build.VERSION.SDK_INT >= 17) {
      lp.setMarginStart(sidePadding);
      lp.setMarginEnd(sidePadding);
    }
    lp.height = DisplayUtils2.dpToPx(97f);
    rootView.requestLayout();
    // Hiding and renumbering below assumes every step row is visible in the inflated layout.
    WizardType wizardType = resolveWizardType(context);
    switch (wizardType) {
      case TWO_STEPS:

        // TWO_STEPS hides the header row and moves the first step down by the shared offset.
        rootView.findViewById(R.id.b81).setVisibility(View.GONE);
        LinearLayout.LayoutParams firstLP = (LinearLayout.LayoutParams)
            rootView.findViewById(R.id.b85).getLayoutParams();
        firstLP.topMargin = getResources().getDimensionPixelOffset(R.dimen.oh);
        requestLayout();
        break;
      case TWO_STEPS_REVERSE:

        // TWO_STEPS_REVERSE keeps the second row, lifts it by the same offset, relabels its badge
        // "2" and hides the first step.
        LinearLayout twoStepName = (LinearLayout) rootView.findViewById(R.id.b83);
        LinearLayout.LayoutParams secondLP = (LinearLayout.LayoutParams)
            twoStepName.getLayoutParams();
        secondLP.topMargin = getResources().getDimensionPixelOffset(R.dimen.oh);
        requestLayout();
        TextView twoStepTxt = (TextView) twoStepName.findViewById(R.id.b84);
        twoStepTxt.setText("2");
        rootView.findViewById(R.id.b85).setVisibility(View.GONE);
        break;
      case TAP_ALWAYS:

        // TAP_ALWAYS hides everything except the final "Always" instruction.
        rootView.findViewById(R.id.b81).setVisibility(View.GONE);
        rootView.findViewById(R.id.b83).setVisibility(View.GONE);
        rootView.findViewById(R.id.b86).setVisibility(View.GONE);
        break;
      case SELECT_LAUNCHER:

        rootView.findViewById(R.id.b81).setVisibility(View.GONE);
        rootView.findViewById(R.id.b84).setVisibility(View.GONE);
        rootView.findViewById(R.id.b85).setVisibility(View.GONE);
        SetAsDefaultManager defaultStatusManager = SetAsDefaultManager.getInstance();
        // The confirmed flag lets retryCount drop by at most one per manager state, however many
        // SELECT_LAUNCHER guides are built, because this is the only place shown that sets it.
        if (!defaultStatusManager.confirmed) {
          defaultStatusManager.confirmed = true;
          --defaultStatusManager.retryCount;
        }
        break;
      default:
        break;
    }
  }
  // Makes the quoted part of the text bold
  private void setPartBold(TextView tV){
    SpannableStringBuilder style = new SpannableStringBuilder(tV.getText());
    // The span runs from the first opening quote through the last closing quote, quotes included.
    // Example: for Tap "Always" the quotes sit at indexes 4 and 11, so characters 4 to 11 become
    // bold. Curly quotes are tried only when no straight quote exists.
    int startIndexOfILuv = tV.getText().toString().indexOf("\"");
    int endIndexOfILuv = tV.getText().toString().lastIndexOf("\"");
    if (startIndexOfILuv == -1){
      startIndexOfILuv = tV.getText().toString().indexOf("“");
      endIndexOfILuv = tV.getText().toString().lastIndexOf("”");
    }

    style.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfILuv, endIndexOfILuv + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    tV.setText(style);
  }
  private static WizardType resolveWizardType(final Context context) {
    // The checks run in order and each later match overrides earlier ones; TWO_STEPS remains only
    // when nothing matches.
    WizardType wizardType = WizardType.TWO_STEPS;
    int sdk = Build.VERSION.SDK_INT;
    if (DeviceFlags.selectLauncherOn22To24 && Build.VERSION_CODES.LOLLIPOP_MR1 <= sdk && sdk <=
        Build.VERSION_CODES.N) {
      wizardType = WizardType.SELECT_LAUNCHER;
    }
    if (DeviceFlags.legacyResolverQuirk && sdk < Build.VERSION_CODES.KITKAT ||
        DeviceFlags.reverseStepsOn22A && sdk == Build.VERSION_CODES.LOLLIPOP_MR1 ||
        DeviceFlags.reverseStepsOn22B && sdk == Build.VERSION_CODES.LOLLIPOP_MR1 ||
        DeviceFlags.reverseStepsOn21 && sdk == Build.VERSION_CODES.LOLLIPOP) {
      wizardType = WizardType.TWO_STEPS_REVERSE;
    }
    // For these devices the choice depends on the chooser's memory. If the last chosen home is
    // this app, the guide shows TAP_ALWAYS. If another app is remembered, it shows
    // SELECT_LAUNCHER. If nothing is remembered, it shows TWO_STEPS. Example: with resolverQuirk
    // on API 23 and another launcher remembered, the result is SELECT_LAUNCHER.
    if (DeviceFlags.resolverQuirk && sdk >= Build.VERSION_CODES.LOLLIPOP ||
        DeviceFlags.selectLauncherOn22To24 && Build.VERSION_CODES.KITKAT <= sdk && sdk <= Build
            .VERSION_CODES.LOLLIPOP ||
        DeviceFlags.resolverQuirkOn22To23A && Build.VERSION_CODES.LOLLIPOP_MR1 <= sdk &&
            sdk <= Build.VERSION_CODES.M ||
        DeviceFlags.resolverQuirkOn22To23B && Build.VERSION_CODES.LOLLIPOP_MR1 <= sdk &&
            sdk <= Build.VERSION_CODES.M ||
        DeviceFlags.legacyResolverQuirk && sdk >= Build.VERSION_CODES.KITKAT) {
      String launcher = getLastChosenPackageInResolve();
      if (TextUtils.equals(launcher, context.getPackageName())) {
        wizardType = WizardType.TAP_ALWAYS;
      } else if (!TextUtils.isEmpty(launcher)) {
        wizardType = WizardType.SELECT_LAUNCHER;
      } else {
        wizardType = WizardType.TWO_STEPS;
      }
    }
    // These two final overrides win over the chooser-based result above, for example on API 23
    // when selectLauncherOn23 is set.
    if (DeviceFlags.selectLauncherOn21 && sdk == Build.VERSION_CODES.LOLLIPOP) {
      wizardType = WizardType.SELECT_LAUNCHER;
    }

    if (DeviceFlags.selectLauncherOn23 && sdk == Build.VERSION_CODES.M) {
      wizardType = WizardType.SELECT_LAUNCHER;
    }
    cachedType = wizardType;
    return wizardType;
  }

  public static String getWizardTypeString() {
    // Resolving here, with the application context, lets the log name be computed even when no
    // guide has been constructed yet.
    WizardType type = cachedType;
    if (type == null) {
      type = resolveWizardType(AppContext.getAppContext());
      cachedType = type;
    }
    switch (type) {
      case SELECT_LAUNCHER:
        return "Resolver::SelectLauncher";
      case TAP_ALWAYS:
        return "Resolver::TapAlways";
      case TWO_STEPS:
        return "Resolver::TwoSteps";
      case TWO_STEPS_REVERSE:
        return "Resolver::TwoStepsReverse";
    }
    // Reached only when every enum value is missing from the switch, which the four cases above
    // rule out.
    return "";
  }

  public static WizardType getResolvedType() {
    return cachedType;
  }

  /**
   * Asks the hidden AppContext and IPackageManager, via reflection, for the last chosen home
   * activity. Any exception, including a null result, yields an empty string.
   */
  public static String getLastChosenPackageInResolve() {

    ContentResolver contentResolver = AppContext.getAppContext().getContentResolver();
    String launcher = "";
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    // Clearing the component leaves only the action, category and flags to match against the
    // chooser's memory.
    intent.setComponent(null);
    intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    try {
      Class<?> appGlobalsClass = ClassResolver.findClass("android.app.AppGlobals");
      Method getPackageManager = ClassResolver.findMethod(appGlobalsClass, "getPackageManager");
      // getPackageManager is static, so the Class object passed as the receiver is ignored by
      // invoke.
      Object iPackageManager = getPackageManager.invoke(appGlobalsClass);
      Class<?> iPackageManagerClass = ClassResolver
          .findClass("android.content.pm.IPackageManager");

      Method getLastChosenActivity = ClassResolver.findMethod(iPackageManagerClass,
          "getLastChosenActivity", Intent.class, String.class, int.class);
      String resolvedType = intent.resolveTypeIfNeeded(contentResolver);
      ResolveInfo resolveInfo =
          (ResolveInfo) getLastChosenActivity
              .invoke(iPackageManager, intent, resolvedType, 0x10000);
      // When nothing is remembered, resolveInfo may be null; the resulting exception lands in the
      // catch, and the method returns the empty string.
      launcher = resolveInfo.activityInfo.packageName;
    } catch (Exception e) {
    }
    return launcher;
  }

  /**
   * Writes DesktopLauncher as the remembered choice for the HOME intent, using a filter of MAIN,
   * HOME and DEFAULT, through the hidden setLastChosenActivity. Any reflection or permission
   * failure is caught, so callers get no signal that the write did not happen.
   */
  public static void setLastChosenHome() {

    Context context = AppContext.getAppContext();
    Intent intent = new Intent();
    intent.setAction("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    try {
      String resolvedType = intent.resolveTypeIfNeeded(context.getContentResolver());
      IntentFilter newFilter = new IntentFilter();
      newFilter.addAction("android.intent.action.MAIN");
      newFilter.addCategory("android.intent.category.HOME");
      newFilter.addCategory("android.intent.category.DEFAULT");
      Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
      Method getPackageManager = appGlobalsClass.getMethod("getPackageManager");
      Object iPackageManager = getPackageManager.invoke(appGlobalsClass);
      Class<?> iPackageManagerClass = Class
          .forName("android.content.pm.IPackageManager");
      Method setLastChosenActivity = iPackageManagerClass
          .getMethod("setLastChosenActivity", Intent.class, String.class, int.class,
              IntentFilter.class, int.class, ComponentName.class);
      setLastChosenActivity
          .invoke(iPackageManager, intent, resolvedType, 0x10000, newFilter,
              IntentFilter.MATCH_CATEGORY_EMPTY | IntentFilter.MATCH_ADJUSTMENT_NORMAL,
              new ComponentName(context, DesktopLauncher.class));
    } catch (Exception e) {
      new StringBuilder("error message: ").append(e.getMessage());
    }
  }

  @Override
  public final void onAttach(final OverlayWindowManager windowManager) {
    // Waiting for the first global layout makes getHeight return the measured height used as the
    // slide distance.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      @SuppressWarnings("ResultOfMethodCallIgnored")
      public void onGlobalLayout() {
        if(!slideFromTop){
          setTranslationY(-getHeight());
        }
        setAlpha(0);
        animate().translationY(0).alpha(1)
            .setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator())
            .start();

        // Removing the listener inside its own callback makes the entry animation run exactly once
        // per attach.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }


  @Override
  public final void animateOut(final boolean dontOverlap) {
    final Runnable dismiss = new DismissRunnable(this);
    // On these devices the card closes instantly with no exit animation.
    boolean selectLauncher =
        DeviceFlags.selectLauncherOn22To24 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    if (selectLauncher) {
      dismiss.run();
      return;
    }
    ViewPropertyAnimator animator =
        animate();
    if (!slideFromTop) {
      animator.translationY(-getHeight());
    }
    // onAnimationEnd also fires when the animation is cancelled, so the window is still dismissed
    // if the exit is interrupted.
    animator.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            dismiss.run();
          }
        }).start();
  }

}
