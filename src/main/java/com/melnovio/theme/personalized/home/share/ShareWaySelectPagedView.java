/*
 * Shows the apps that can receive a share as a paged grid of icon-and-label tiles, and sends the
 * share to whichever tile is tapped. A caller passes the matching apps to populateItems, which
 * builds one GridRow per page and one inflated tile per app, storing each ResolveInfo as that
 * tile's tag. A tap reads the tag back, logs an event and builds an ACTION_SEND intent limited to
 * that app's package. The intent carries a message picked from the source, plus the share file
 * when the app accepts attachments, and then the hosting activity is finished. setShareFile and
 * setSource must be called before any tap, since share reads both fields at that moment.
 */
package com.melnovio.theme.personalized.home.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ConfigReader2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.GridRow;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.PagedView;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.UtmParams;
import com.melnovio.theme.personalized.home.ActivityLauncher;

import java.io.File;
import java.util.List;

public class ShareWaySelectPagedView extends PagedView implements View.OnClickListener {
  private int columnNum;
  private int lineNum;
  private int pageSize;
  /**
   * Index of the last page built by populateItems; -1 means no page exists yet.
   */
  private int currentRow = -1;
  private Activity activity;
  private File shareFile;
  private String source;

  public ShareWaySelectPagedView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The inflating context must be an Activity: it supplies the layout inflater, the resources
    // for the message and the finish call after sharing.
    activity = (Activity) context;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Default of nine items per page, which keeps pageSize nonzero before any other grid size is
    // set.
    setGridLayout(3, 3, 0);
  }

  public void setShareFile(File shareFile) {
    this.shareFile = shareFile;
  }

  public void setSource(String source) {
    this.source = source;
  }

  final void setGridLayout(int column, int line, int space) {
    columnNum = column;
    lineNum = line;

    // Items per page; populateItems divides by it, so both counts must be at least 1.
    pageSize = columnNum * lineNum;

    pageSpacing = space;

    requestLayout();
  }

  @Override
  protected final void onSetupFinished() {
  }

  public final void populateItems(List<ResolveInfo> listRes) {
    // Clears any earlier grid so repeated calls rebuild the pages from scratch.
    removeAllViews();
    currentPage = 0;
    currentRow = -1;

    for (int i = 0; i < listRes.size(); i++) {
      ResolveInfo res = listRes.get(i);

      // Page index of the item, e.g. with pageSize 9, item 10 falls on page 1 at slot 1.
      int newRow = i / pageSize;
      int col = (i - newRow * pageSize) % columnNum;

      GridRow row;
      // Items arrive in order, so a page index above currentRow means the first item of a new
      // page, which needs a new GridRow.
      if (newRow > currentRow) {
        row = new GridRow(getContext());
        row.setLineNum(lineNum);
        row.setColumnNum(columnNum);
        addView(row, newRow, new PagedView.LayoutParams(getWidth(), getHeight()));
      } else {
        row = (GridRow) getChildAt(newRow);
      }
      // Places the tile at its slot within the page, counted from 0.
      row.addView(createItemView(res), i - newRow * pageSize);

      currentRow = newRow;
    }
  }

  @Override
  protected final void onChildrenMeasured(int[] contentSize) {
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The inherited indicator shows only when a second page was built.
    pageIndicator.setVisibility(currentRow > 0 ? VISIBLE : INVISIBLE);
  }

  private View createItemView(ResolveInfo res) {
    LayoutInflater inflater = activity.getLayoutInflater();

    View itemView = inflater.inflate(R.layout.rr, null, false);

    TextView tv = (TextView) itemView.findViewById(R.id.bcq);
    itemView.setOnClickListener(this);
    tv.setText(getAppLabel(res.activityInfo.packageName));

    ImageView iv = (ImageView) itemView.findViewById(R.id.bcp);
    Drawable iconDrawable = null;
    try {
      final AppContext application = AppContext.getAppContext();
      final PackageManager packageManager = application.getPackageManager();
      iconDrawable = packageManager.getApplicationIcon(res.activityInfo.packageName);
    } catch (PackageManager.NameNotFoundException e) {
      ErrorLogger.logError(e);
    }
    iv.setImageDrawable(iconDrawable);

    itemView.setTag(res);

    return itemView;
  }

  @Override
  public void onClick(View v) {
    // The tag was set to the ResolveInfo in createItemView.
    ResolveInfo info = (ResolveInfo) v.getTag();
    Analytics.logEvent("Alert_ShareBy_IconClicked");

    share(info.activityInfo.packageName);
  }

  private static String getAppLabel(String packageName) {
    final AppContext application = AppContext.getAppContext();
    final PackageManager packageManager = application.getPackageManager();

    ApplicationInfo info = null;
    try {
      info = packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    // Falls back to "???" when the package cannot be found.
    return (String) (info != null ? packageManager.getApplicationLabel(info) : "???");
  }

  private void share(String pkgName) {
    Activity activity = this.activity;

    File imageFile = shareFile;
    String source = this.source;

    // The raw source, e.g. "Live", becomes "source=Live" and is URL-encoded below into
    // "source%3DLive" after "&referrer=".
    String linkSource = "source=" + source;

    // Message text chosen by source: one string for "3D", one for "Live", and the default for an
    // empty or any other source.
    int resId = R.string.aad;
    if (TextUtils.isEmpty(source)) {
    } else if (source.equals("3D")) {
      resId = R.string.aab;
    } else if (source.equals("Live")) {
      resId = R.string.aac;
    } else {
    }
    String message = activity.getResources().getString(resId) + UtmParams.getUtmString()
            + "&referrer=" + Uri.encode(linkSource);

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);

    intent.putExtra(Intent.EXTRA_TEXT, message);
    // Mail apps, matched by package name, also get a subject line read from config, with a
    // built-in default.
    if (pkgName.contains("mail") || pkgName.contains("android.gm")) {
      intent.putExtra(Intent.EXTRA_SUBJECT,
              ConfigReader2.getConfigValue("Recommend an amazing wallpaper", new String[]{"Share", "Subject"}));
    }

    // These apps only get the text, without the image attached
    boolean needAttachment = !pkgName.equals("com.facebook.orca")
            && !pkgName.equals("com.facebook.katana")
            && !pkgName.equals("com.snapchat.android")
            && !pkgName.equals("com.instagram.android")
            && !pkgName.equals("com.tencent.mm")
            && !pkgName.equals("com.tencent.mobileqq")
            && !pkgName.equals("jp.naver.line.android");

    // The image is attached only for apps outside the list above, when the file is set and exists,
    // and when the package name has no "mms"; otherwise only the text is sent.
    if (needAttachment && imageFile != null && imageFile.exists() && !pkgName.contains("mms")) {
      Uri attachment = null;
      if (imageFile.exists()) {
        attachment = Uri.fromFile(imageFile);
      }
      intent.putExtra(Intent.EXTRA_STREAM, attachment);
      intent.setType("image/*");
    } else {
      intent.setType("text/plain");
    }
    // Restricting the intent to the package sends it straight to the tapped app without a chooser.
    intent.setPackage(pkgName);
    ActivityLauncher.launchIntent(activity, intent);

    // Closes the share screen once the target app has been launched.
    this.activity.finish();
  }
}
