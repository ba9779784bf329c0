/*
 * Static helpers for the search screen. They open a contact, SMS or dial screen, load a bitmap
 * from a content URI, launch an app by package, tell search text from a URL, switch between three
 * views with an animation, and decode backslash escapes. The intent helpers start an activity only
 * when one resolves, so they do nothing when no app handles the action. switchView keeps the shown
 * index in one static field shared by all callers.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Patterns;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public final class TextCodec {
    public static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    /**
     * Columns for contact data queries on DATA_URI. A cursor built with this list has them at
     * these indexes, e.g. display_name at 2.
     */
    public static final String[] PROJECTION = {"_id", "lookup", "display_name", "mimetype", "data1", "contact_id", "photo_id", "photo_thumb_uri"};
    /**
     * Index of the view switchView treats as shown. It starts at 0, so views[0] is assumed visible
     * before the first switch.
     */
    private static int currentIndex = 0;

    public static void openContact(Context context, long j) {
        // The contact row id is appended to the Contacts content URI, e.g. id 42 gives that URI
        // with /42 at the end.
        Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(j));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(withAppendedPath);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void sendSms(Context context, String str) {
        // The number is put after smsto: as given, with no encoding.
        Uri parse = Uri.parse("smsto:" + str);
        Intent intent = new Intent("android.intent.action.SENDTO", parse);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void dial(Context context, String str) {
        // Opens the dialer with the number filled in; DIAL does not place the call.
        Uri parse = Uri.parse("tel:" + str);
        Intent intent = new Intent("android.intent.action.DIAL", parse);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when the URI cannot be parsed, opened or decoded, because any exception is
     * caught.
     */
    static Bitmap loadBitmap(Context context, String str) {
        Bitmap decodeStream;
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(Uri.parse(str));
            decodeStream = BitmapFactory.decodeStream(openInputStream);
            if (openInputStream != null) {
                openInputStream.close();
            }
        } catch (Exception e) {
            decodeStream = null;
        }
        return decodeStream;
    }

    static List<ActivityEntry> getActivities() {
        AppEntry2 appEntry = AppEntry2.myUserHandle();
        // Passes a null package and the current user's handle to getActivityList; HotWordsCallback
        // fills its app list from this result.
        return LauncherAppsHelper.getInstance(AppContext.getAppContext()).getActivityList(null, appEntry);
    }

    /**
     * Launches the first launcher activity of package str. An unknown package is logged and
     * ignored, and a package with no launcher activity does nothing.
     */
    static void launchApp(String str) {
        PackageInfo packageInfo;
        try {
            packageInfo = AppContext.getAppContext().getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            packageInfo = null;
        }
        if (packageInfo != null) {
            Intent queryIntent = new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");
            queryIntent.setPackage(packageInfo.packageName);
            // A MAIN/LAUNCHER query restricted to the package; only the first match is used.
            List<ResolveInfo> resolveInfos = AppContext.getAppContext().getPackageManager().queryIntentActivities(queryIntent, 0);
            ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
            if (resolveInfo != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                String activityName = resolveInfo.activityInfo.name;
                Intent launchIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                launchIntent.setComponent(new ComponentName(packageName, activityName));
                launchIntent.addFlags(268435456);
                launchIntent.addFlags(2097152);
                // Started from the application context, not from an activity.
                AppContext.getAppContext().startActivity(launchIntent);
            }
        }
    }

    /**
     * Text counts as a search when it has at least two characters and, with double quotes removed,
     * does not match WEB_URL. Examples: "a" gives false, "hello world" gives true, "example.com"
     * gives false.
     */
    public static boolean isSearchText(String str) {
        return str.length() >= 2 && !Patterns.WEB_URL.matcher(str.replace("\"", "")).matches();
    }

    /**
     * Cross-fades views[currentIndex] out and views[i] in over 300 ms using alpha and scale, then
     * hides the others. A call with the current index does nothing. Indexes 0 to 2 are read, so
     * the array needs at least three views.
     */
    public static void switchView(final View[] viewArr, final int i) {
        if (currentIndex != i) {
            final int previousIndex = currentIndex;
            // Updated before the animation starts, so a call made during it starts from the new
            // target.
            currentIndex = i;
            // Both views get fixed start values first, so an animation stopped part way does not
            // leave them half faded.
            viewArr[previousIndex].setAlpha(1.0f);
            viewArr[previousIndex].setScaleX(1.0f);
            viewArr[previousIndex].setScaleY(1.0f);
            viewArr[previousIndex].setVisibility(0);
            viewArr[i].setAlpha(0.0f);
            viewArr[i].setScaleX(0.0f);
            viewArr[i].setScaleY(0.0f);
            viewArr[i].setVisibility(View.VISIBLE);
            ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(viewArr[previousIndex], PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f));
            ofPropertyValuesHolder.setInterpolator(new DecelerateInterpolator());
            ofPropertyValuesHolder.setDuration(300L);
            ObjectAnimator ofPropertyValuesHolder2 = ObjectAnimator.ofPropertyValuesHolder(viewArr[i], PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f));
            ofPropertyValuesHolder2.setInterpolator(new DecelerateInterpolator());
            ofPropertyValuesHolder2.setDuration(300L);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofPropertyValuesHolder, ofPropertyValuesHolder2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public final void onAnimationEnd(Animator animator) {
                    // If a later call switched back to previousIndex while this animation ran, the
                    // cleanup is skipped so that view stays visible.
                    if (TextCodec.currentIndex != previousIndex) {
                        int j = 0;
                        viewArr[previousIndex].setVisibility(View.INVISIBLE);
                        viewArr[i].setVisibility(0);
                        // Hides whichever of the three views was not one of the two animated here.
                        while (j < 3) {
                            if (!(j == previousIndex || j == i)) {
                                viewArr[j].setVisibility(View.INVISIBLE);
                            }
                            j++;
                        }
                    }
                }
            });
            animatorSet.start();
        }
    }

    public static String unescape(String str) {
        if (str == null) {
            return null;
        }
        try {
            StringWriter stringWriter = new StringWriter(str.length());
            unescape(stringWriter, str);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void unescape(Writer writer, String str) throws IOException {
        if (str != null) {
            int length = str.length();
            boolean z = false;
            boolean z2 = false;
            StringBuilder sb = new StringBuilder(4);
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                if (z) {
                    sb.append(charAt);
                    if (sb.length() == 4) {
                        try {
                            // Example: digits 0041 parse as hex to 65, and that char is written. A
                            // non-hex digit throws a RuntimeException that shows the buffer.
                            writer.write((char) Integer.parseInt(sb.toString(), 16));
                            sb.setLength(0);
                            z = false;
                            z2 = false;
                        } catch (NumberFormatException e) {
                            throw new RuntimeException("Unable to parse unicode value: " + sb, e);
                        }
                    }
                } else if (z2) {
                    switch (charAt) {
                        case '\"':
                            writer.write(34);
                            break;
                        case '\'':
                            writer.write(39);
                            break;
                        case '\\':
                            writer.write(92);
                            break;
                        case 'b':
                            writer.write(8);
                            break;
                        case 'f':
                            writer.write(12);
                            break;
                        case 'n':
                            writer.write(10);
                            break;
                        case 'r':
                            writer.write(13);
                            break;
                        case 't':
                            writer.write(9);
                            break;
                        case 'u':
                            // The next four characters, whatever they are, go into the hex buffer.
                            z = true;
                            break;
                        // An unknown escape drops the backslash and keeps the letter, e.g. \q
                        // becomes q.
                        default:
                            writer.write(charAt);
                            break;
                    }
                    z2 = false;
                } else if (charAt == '\\') {
                    z2 = true;
                } else {
                    writer.write(charAt);
                }
            }
            if (z2) {
                writer.write(92);
            }
        }
    }
}
