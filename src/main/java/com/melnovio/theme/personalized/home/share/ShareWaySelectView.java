/*
 * Hosts the share grid in a container centred on the screen, sized so that it holds whole rows and
 * columns of item tiles. After inflation it works out how many tiles fit in 95% of the screen
 * width and 70% of its height, once fixed padding and the done-button strip are taken off. It then
 * sets margins that centre the container and passes the column and row counts to the paged grid.
 * It takes all touches, and a single tap outside the container sends the grid back to its first
 * page.
 */
package com.melnovio.theme.personalized.home.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.DisplayUtils;

public class ShareWaySelectView extends FrameLayout implements View.OnClickListener {
  private Activity activity;
  private GestureDetector gestureDetector;
  private View container;
  public ShareWaySelectPagedView pagedView;
  private Button doneButton;
  private Button cancelButton;

  public ShareWaySelectView(Context context, AttributeSet attrs) {
    super(context, attrs);

    activity = (Activity) context;

    gestureDetector = new GestureDetector(context, new OutsideTapListener());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    container = findViewById(R.id.bcr);
    pagedView = (ShareWaySelectPagedView) findViewById(R.id.bct);
    cancelButton = (Button) findViewById(R.id.alk);

    Context context = getContext();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Pixels per density-independent pixel, e.g. 480 dpi gives 3.0, so the 52 dp done strip is 156
    // px.
    float logicProportion = dm.densityDpi / 160f;

    doneButton = (Button) findViewById(R.id.alm);

    final float DONE_BTN_HEIGHT = 52 * logicProportion;
    final double WIDTH_PROPORTION = 0.95;
    final double HEIGHT_PROPORTION = 0.7;

    Point screenSize = DisplayUtils.getScreenSize(activity);
    LayoutParams params = (LayoutParams) container.getLayoutParams();

    Resources res = activity.getResources();
    // Vertical space inside the container that tiles cannot use: the done strip and two dimension
    // resources.
    float extraHeightValues = DONE_BTN_HEIGHT
            + res.getDimension(R.dimen.nr)
            + res.getDimension(R.dimen.np);

    float extraVerticalValues = extraHeightValues
            + res.getDimension(R.dimen.nk);
    float extraHorizontalValues = res.getDimension(R.dimen.nq) * 2;
    float itemHeight = res.getDimension(R.dimen.nl);
    float itemWidth = res.getDimension(R.dimen.nm);

    // Space left for tiles. For example, a 1920 px screen height gives 1344 px, minus 400 px of
    // extras leaves 944 px, which with 300 px tiles fits 3 rows, a height of 1300 px and top and
    // bottom margins of 310 px.
    double restHeight = HEIGHT_PROPORTION * screenSize.y - extraVerticalValues;
    double restWidth = WIDTH_PROPORTION * screenSize.x - extraHorizontalValues;

    int lineNum = (int) (Math.floor(restHeight) / itemHeight);
    int height = (int) Math.ceil(extraVerticalValues + itemHeight * lineNum);
    int columnNum = (int) (Math.floor(restWidth) / itemWidth);
    int width = (int) (Math.ceil(itemWidth * columnNum) + extraHorizontalValues);
    // At least one column and row are passed on, because the paged grid divides by their product.
    if (columnNum <= 0) {
      columnNum = 1;
    }
    if (lineNum <= 0) {
      lineNum = 1;
    }

    width = Math.round(width);
    height = Math.round(height);
    // Equal margins on both sides centre the container on the screen.
    int leftRight = (screenSize.x - width) / 2;
    int topBottom = (screenSize.y - height) / 2;
    params.setMargins(leftRight, topBottom, leftRight, topBottom);
    container.setLayoutParams(params);

    pagedView.setGridLayout(columnNum, lineNum, res.getDimensionPixelSize(R.dimen.nq));
  }

  @Override
  public void onClick(View v) {
    resetToFirstPage();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    gestureDetector.onTouchEvent(ev);
    // Returning true keeps the later events of each gesture coming here, so the detector sees the
    // finger lift that completes a tap.
    return true;
  }

  private void resetToFirstPage() {
    pagedView.setCurrentPage(0);
  }

  final class OutsideTapListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
      int[] locations = new int[2];
      container.getLocationOnScreen(locations);
      Rect rect = new Rect(locations[0], locations[1],
              locations[0] + container.getWidth(), locations[1] + container.getHeight());
      if (!rect.contains((int) e.getRawX(), (int) e.getRawY())) {
        resetToFirstPage();
        // True marks an outside tap as handled; a tap inside the container returns false.
        return true;
      }
      return false;
    }
  }
}
