/*
 * A full-screen alert that asks the user to make this app the home launcher and closes on its
 * close button, the back key or the confirm button. A boolean resource picks one of two layouts,
 * and onClick handles the button ids of both. The confirm path logs analytics and stores the
 * source. It then closes the alert and checks 30 seconds later whether the launcher became
 * default, logging success events if so. Every close path goes through dismiss, which restores the
 * system UI flags before the normal guide window is removed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class SetAsDefaultView extends PermissionGuideView implements
    View.OnClickListener, DataBindable {

  public SetAsDefaultView(Context context) {
    super(context);
    // The custom layout wires axr and bco; the generic alert in setUpNewView wires tz and ty.
    // onClick lists all four ids for this reason.
    boolean customUI = getResources().getBoolean(R.bool.q);
    if (customUI) {
      LayoutInflater.from(getContext()).inflate(R.layout.rq, this, true);
      findViewById(R.id.axr).setOnClickListener(this);
      findViewById(R.id.bco).setOnClickListener(this);
      TextView title = (TextView) findViewById(R.id.bh);
      title.setText(getContext().getString(R.string.a81, getResources()
          .getString(R.string.bwu)));
    } else {
      setUpNewView(true);
    }
    // Sticky immersive mode keeps the bars hidden after the user swipes them in; without it, the
    // bars stay visible once revealed.
    if (FeatureFlags6.immersiveMode) {
      setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    } else {
      setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

  /**
   * The animated flag is ignored; the alert always closes at once.
   */
  @Override
  public final void animateOut(boolean animated) {
    dismiss();
  }

  @Override
  public final void bindData(OverlayWindowManager container) {
    // Binding reduces to onAttach, which does nothing for this view.
    onAttach(container);
  }

  @Override
  public final void onAttach(OverlayWindowManager windowManager) {

  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      // Close ids from either layout dismiss the alert; confirm ids start the set-as-default flow.
      case R.id.axr:
      case R.id.tz:
        dismiss();
        break;
      case R.id.bco:
      case R.id.ty:
        launchSetAsDefault();
        break;
    }
  }

  /**
   * isShowTitle only decides whether the title style reaches BaseAlertView.configure; it is true
   * at its only call shown here.
   */
  private void setUpNewView(boolean isShowTitle) {
    ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext())
        .inflate(R.layout.ip, this, true);
    ImageView btnClose = (ImageView) rootView.findViewById(R.id.tz);
    rootView.findViewById(R.id.ty).setOnClickListener(this);
    rootView.setBackgroundColor(getResources().getColor(R.color.gh));
    // The close icon drawable depends on the boolean returned by
    // LauncherApplication.updateGdprState.
    if (LauncherApplication.updateGdprState()) {
      btnClose.setImageDrawable(
          ContextCompat.getDrawable(getContext(), R.drawable.a36));
    } else {
      btnClose.setImageDrawable(
          ContextCompat.getDrawable(getContext(), R.drawable.arq));
    }
    int imageBackground;
    if (AppContext.isNut()) {
      imageBackground = R.color.nw;
    } else {
      imageBackground = R.color.lz;
    }
    btnClose.setOnClickListener(this);
    ColorStyle colorStyle = new ColorStyle(R.color.l9,
            R.bool.s, R.string.c8y, R.string.c8x,
            R.drawable.am9,
            imageBackground);
    TypedValue refTitleSize = new TypedValue();
    // These size dimensions are read as raw floats, so the resources must be float-typed values;
    // getFloat on any other type gives a meaningless number.
    getResources().getValue(R.dimen.i4, refTitleSize, true);
    float titleSize = refTitleSize.getFloat();
    TextStyle titleStyle =
            new TextStyle(
                    getContext().getString(R.string.a81, getResources()
                            .getString(R.string.bwu)),
                    getResources().getColor(R.color.es),
                    titleSize);
    TypedValue refContentSize = new TypedValue();
    getResources().getValue(R.dimen.i0, refContentSize, true);
    float contentSize = refContentSize.getFloat();
    TextStyle contentStyle =
            new TextStyle(getResources().getString(R.string.a8a),
                    getResources()
                            .getColor(R.color.eq), contentSize);
    if (isShowTitle) {
      BaseAlertView.configure(
              rootView,
              getContext(),
              colorStyle,
              titleStyle, contentStyle,
              null, 0);
    } else {
      BaseAlertView
              .configure(rootView, getContext(), colorStyle, null, contentStyle,
                      null, 0);
    }
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Only the key release closes the alert and is consumed. The key press still goes to super, so
    // the view acts once per press.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      dismiss();
    } else {
      return super.dispatchKeyEvent(event);
    }
    return true;
  }

  final void dismiss() {
    // Resetting to LAYOUT_STABLE clears the fullscreen and hidden-navigation flags set in the
    // constructor before the window goes away.
    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    LauncherFloatWindowManager.getInstance().dismissNormalGuide();
  }

  private void launchSetAsDefault() {
    Analytics.logEvent("Alert_SetAsHome_Quit_Clicked");
    Analytics.logEvent("SetAsHome_Guide_Other_Viewed_1", new String[]{"from", "QuitAlert"});
    SetAsDefaultManager.StatusSource source = SetAsDefaultManager.StatusSource.BALL_GUIDE;
    // The source is saved by ordinal, so reordering StatusSource changes how values already stored
    // are read.
    FeatureFlags6.saveInt(getContext(), "show.set.default.source",
        source.ordinal());
    // The Handler binds to the calling thread's looper. A click arrives on the main thread, so
    // both posted tasks run there.
    Handler handler = new Handler();
    // Posting instead of calling lets the click finish before the view is removed.
    handler.post(this::dismiss);
    // Check after a while whether the user has set this launcher as default
    handler.postDelayed(() -> DisplayUtils.checkDefaultLauncher((isDefault) -> {
      if (isDefault) {
        Analytics.logEvent("Alert_SetAsHome_Quit_Succeed");
        Analytics.logEvent("SetAsHome_Guide_Other_Succeed_1", new String[]{"from", "QuitAlert"});
      }
    }), 30000L);
  }
}
