/*
 * Builds and posts, or cancels, the persistent notification that summarises blocked notifications.
 * postCleanerNotification checks that the cleaner can be used, then does the work inside a
 * Runnable handed to ThreadUtils.post. That work reads the blocked count and the notified packages
 * from NotificationCleanerProvider, fills a RemoteViews with a highlighted count and up to five
 * app icons, and wraps it through buildCleanerNotification. Cancel and notify use the same
 * notification id, so each post replaces or removes the previous one.
 */
package com.melnovio.theme.personalized.home;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.melnovio.theme.personalized.home.notification.NotificationReceiver;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.util.ArrayList;
import java.util.List;

public final class NotificationCleanerNotifier {
  /**
   * Five icon slots in layout order; their count also caps how many app icons are gathered.
   */
  private static final int[] imageViewIds = {R.id.b4t, R.id.b4u, R.id.b4v, R.id.b4w, R.id.b4x};

  /**
   * Safe to call repeatedly: each call either cancels the notification or rebuilds it from the
   * current provider data.
   */
  public static void postCleanerNotification() {
    if (!NotificationCleanerUtils.canUseNotificationCleaner()) {
      // If the SDK, listener access or the organizer setting rules the cleaner out, any
      // notification already showing is removed.
      NotificationUtils.cancel(17061);
    } else {
      // Any exception inside the Runnable is logged and that update is dropped, so the last posted
      // notification stays as it was.
      ThreadUtils.post(new Runnable() {
        @Override
        public final void run() {
          try {
            final NotificationChannel channel = NotificationUtils.createChannel(
              NotificationUtils.CLEANER_CHANNEL_ID,
              AppContext.getAppContext().getResources().getString(R.string.zb),
              AppContext.getAppContext().getResources().getString(R.string.zc));
            final NotificationCompat.Builder cleanerNotification;
            int count = NotificationCleanerProvider.getNotificationCount();
            // With no blocked notifications the system notification is cancelled, and a null
            // builder is passed on to NotificationUtils.notify.
            if (count <= 0) {
              ((NotificationManager) AppContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(17061);
              cleanerNotification = null;
            } else {
              final RemoteViews cleanerRemoteViews = new RemoteViews(AppContext.getAppContext().getPackageName(), R.layout.oo);
              cleanerRemoteViews.setViewVisibility(R.id.b4n, View.GONE);
              cleanerRemoteViews.setViewVisibility(R.id.b5h, View.VISIBLE);
              // In this branch the count is positive, so this view is shown and the following
              // block always runs.
              cleanerRemoteViews.setViewVisibility(R.id.b4r, count > 0 ? View.VISIBLE : View.GONE);
              if (count > 0) {
                Spannable spannable = new SpannableString(AppContext.getAppContext().getString(R.string.a0f, String.valueOf(count)));
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(AppContext.getAppContext(),
                  R.color.jj));
                StyleSpan ss = new StyleSpan(Typeface.BOLD);

                // The span starts where the placeholder sat in the raw template and is as long as
                // the count's digits. With the placeholder at index 9 and a count of 12, the
                // colour and bold spans cover indices 9 to 11. This assumes the template has no
                // text before the placeholder that formatting would change.
                int start = AppContext.getAppContext().getString(R.string.a0f).indexOf("%1$s");
                int end = start + String.valueOf(count).length();
                spannable.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(ss, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                cleanerRemoteViews.setTextViewText(R.id.b4s, spannable);
                // All slots are hidden first, so slots left over from an earlier post do not stay
                // visible.
                for (int imageViewId : imageViewIds) {
                  cleanerRemoteViews.setViewVisibility(imageViewId, View.GONE);
                }
                List<String> notifiedPackages = NotificationCleanerProvider.getNotifiedPackages();
                List<Drawable> icons = new ArrayList<>();
                final int maxIconSize = imageViewIds.length;
                // Reads at most five packages. Packages whose icon lookup returns null are
                // skipped, so the icons that are found fill the slots without gaps.
                for (int i = 0; i < notifiedPackages.size() && i < imageViewIds.length; i++) {
                  Drawable icon = DisplayUtils.getAppIcon(notifiedPackages.get(i));
                  if (null != icon) {
                    icons.add(icon);
                  }
                }
                notifiedPackages.clear();
                // Slots 0 to 3 get the icon bitmaps. When a fifth icon exists, slot 4 is only made
                // visible and this loop sets no bitmap for it. For example, with two icons only
                // slots 0 and 1 are shown, and with five icons slots 0 to 4 are visible.
                for (int i = 0; i < icons.size(); i++) {
                  if (i == maxIconSize - 1) {
                    cleanerRemoteViews.setViewVisibility(imageViewIds[i], View.VISIBLE);
                    break;
                  }
                  if (i > maxIconSize - 1) {
                    break;
                  }
                  cleanerRemoteViews.setViewVisibility(imageViewIds[i], View.VISIBLE);
                  Drawable icon = icons.get(i);
                  Bitmap bitmap;
                  if (icon instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                    bitmap = bitmapDrawable.getBitmap();
                  } else {
                    // Other drawables are drawn at their intrinsic size onto a new bitmap. A
                    // drawable without an intrinsic size reports -1, which makes createBitmap
                    // throw, and the outer catch logs that.
                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();
                    // Drawables that are not opaque need ARGB_8888 to keep their transparency.
                    // Opaque ones use the smaller RGB_565.
                    Bitmap.Config config = icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    bitmap = Bitmap.createBitmap(width, height, config);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, width, height);
                    icon.draw(canvas);
                  }
                  cleanerRemoteViews.setImageViewBitmap(imageViewIds[i], bitmap);
                }
                icons.clear();
              }
              cleanerNotification = buildCleanerNotification(cleanerRemoteViews);
            }
            NotificationUtils.notify(17061, cleanerNotification, channel);
          } catch (Exception e) {
            ErrorLogger.logError(e);
          }
        }
      });
    }
  }

  /**
   * Returns null when remoteViews is null. Otherwise it returns an ongoing, maximum-priority
   * builder whose tap broadcasts the cleaner action to NotificationReceiver.
   */
  private static NotificationCompat.Builder buildCleanerNotification(RemoteViews remoteViews) {
    NotificationCompat.Builder builder = null;
    if (null != remoteViews) {

      Context context = AppContext.getAppContext();
      Intent intent = new Intent(context, NotificationReceiver.class);
      // auto_collapse and the action string are what NotificationReceiver receives when the
      // notification is tapped.
      intent.putExtra("auto_collapse", true);
      intent.setAction("action_notification_cleaner");
      // The request code is the current time cut to an int, so it usually differs between calls.
      // FLAG_UPDATE_CURRENT puts the latest extras on a PendingIntent that matches an existing
      // one.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
        intent, PendingIntent.FLAG_UPDATE_CURRENT);

      builder = new NotificationCompat.Builder(AppContext.getAppContext());
      builder.setContentIntent(pendingIntent);
      builder.setOngoing(true);
      builder.setSmallIcon(R.drawable.aig).setContent(remoteViews)
        .setWhen(0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // A failure here is only logged, and the builder is still returned without the priority.
        try {
          builder.setPriority(Notification.PRIORITY_MAX);
        } catch (Exception e) {
          ErrorLogger.logError(e);
        }
      }
    }
    return builder;
  }
}
