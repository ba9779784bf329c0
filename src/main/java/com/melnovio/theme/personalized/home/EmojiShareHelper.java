/*
 * Shares an emoji image through the system share sheet. share starts a two-second timeout on a
 * static handler, then on a worker thread clears the temp folder and downloads the image. If the
 * worker wins the race against the timeout, it copies the file into an app-private temp folder,
 * redraws PNG and JPG emojis as a padded PNG on white, and offers the result through a
 * FileProvider URI. Each call reports to its ShareCallback at most one of onTimeout or onShared.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import android.support.v4.content.FileProvider;

import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmojiShareHelper {
    private static final String TAG = EmojiShareHelper.class.getSimpleName();

    /**
     * Only message 0, the timeout, is handled. Its obj is the per-call wrapper callback, which
     * also serves as the token used to remove that message.
     */
    private static Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null && msg.obj instanceof ShareCallback) {
                        ((ShareCallback) msg.obj).onTimeout();
                    }
                    break;
            }
        }
    };

    /**
     * The delayed message acts as the timer and a per-share flag decides who wins. If the fetch finishes first, the
     * worker removes it and shares; otherwise onTimeout fires and the late result is not shared. A
     * null callback makes the timeout do nothing.
     */
    public static void share(final Activity activity, final RecentEmoji recentEmoji, final ShareCallback callback) {
        // Times out the share if the image isn't fetched within 2 seconds
        Message message = Message.obtain();
        message.what = 0;
        // Whichever of the timeout or the worker first flips this from false to true decides the
        // outcome; the other path then does nothing.
        final AtomicBoolean finished = new AtomicBoolean(false);
        // The message carries a wrapper rather than the caller's callback, so the worker can
        // remove exactly this call's message and the timeout still goes through the finished
        // check.
        final ShareCallback timeoutCallback = new ShareCallback() {
            @Override
            public void onTimeout() {
                if (finished.compareAndSet(false, true) && callback != null) {
                    callback.onTimeout();
                }
            }

            @Override
            public void onShared(RecentEmoji recentEmoji) {
            }
        };
        message.obj = timeoutCallback;
        handler.sendMessageDelayed(message, 2000L);

        final long loadStartTime = SystemClock.elapsedRealtime();
        ThreadUtils.execute(() -> {
            // The temp folder is emptied before each download, so earlier shared copies do not
            // pile up.
            DisplayUtils.clearDirectory(getTempDir(AppContext.getAppContext()));
            // get() below blocks this worker thread until the download finishes or fails; 1024 by
            // 1024 is the size passed to the request.
            FutureTarget<File> imageRequest = ImageLoader.with(activity).download(recentEmoji.emojiId).submit(1024, 1024);
            File requestFile = null;
            try {
                requestFile = imageRequest.get();
                new StringBuilder("GIF disk fetch time (animated): ")
                        .append(SystemClock.elapsedRealtime() - loadStartTime).append(" ms");
            } catch (Exception e) {
                // On failure requestFile stays null. Sharing still goes past the timeout check,
                // but prepareShareFile returns null, so no share sheet opens while onShared is
                // still reported.
                ErrorLogger.logException(e);
            }

            boolean shouldShare = false;
            // Only this call's timeout message is removed from the shared handler.
            if (finished.compareAndSet(false, true)) {
                handler.removeMessages(0, timeoutCallback);
                shouldShare = true;
            }
            if (shouldShare) {
                File imageFile = prepareShareFile(activity, requestFile, recentEmoji);
                // A null file skips the share sheet but not onShared. This happens when there is
                // no download, the copy or processing fails, or the emoji is MP4.
                if (imageFile == null) {
                } else {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType(recentEmoji.format == ImageFormat.GIF ? "image/gif" : "image/*");
                    // The authority is the package name plus .fileprovider and must match the
                    // app's FileProvider declaration, or getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
                    new StringBuilder("Uri: ").append(fileUri.toString());
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                    ActivityLauncher.startActivity(activity, Intent.createChooser(share, activity.getString(R.string.rr)));
                }
                if (callback != null) {
                    callback.onShared(recentEmoji);
                }
            }
        });
    }

    /**
     * Returns the file to share, or null when there is no download, the copy fails, PNG or JPG
     * processing fails, or the format is MP4; an unlisted format throws IllegalStateException. It
     * works on a copy named copied plus the extension, so the loader's downloaded file is only
     * read.
     */
    private static File prepareShareFile(Context context, File originFile, RecentEmoji recentEmoji) {
        File imageFile = null;
        if (originFile != null) {
            File tempDir = getTempDir(context);
            // The folder is created on demand if it does not exist.
            if (!tempDir.exists()) {
                boolean createDirSuccess = tempDir.mkdirs();
                new StringBuilder("Making directory ")
                        .append(tempDir).append(", success: ").append(createDirSuccess);
            }

            String extension = recentEmoji.format.extension;
            File tempFile = new File(tempDir, "copied." + extension);
            // copyFile logs its own failure.
            if (!DisplayUtils.copyFile(originFile, tempFile)) {
                return null;
            }

            switch (recentEmoji.format) {
                case PNG:
                case JPG:
                    File processedFile = new File(tempDir, "processed." + extension);
                    try {
                        Bitmap originBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                        if (originBitmap == null) {
                            throw new ProcessingException("Failed to decode original file to process");
                        }
                        int emojiWidth = originBitmap.getWidth();
                        int emojiHeight = originBitmap.getHeight();

                        Bitmap processedBitmap = Bitmap.createBitmap(originBitmap.getWidth(),
                                originBitmap.getHeight(),
                                Bitmap.Config.ARGB_8888);

                        // Draws the emoji centered at 70% size on a white background
                        final Canvas canvas = new Canvas(processedBitmap);
                        canvas.drawColor(0xFFFFFFFF);
                        // For a 200 by 200 emoji the rectangle runs from 30,30 to 170,170, a
                        // 140-pixel square centered on the canvas. Halving uses integer division
                        // first, so an odd size loses half a pixel.
                        RectF rectF = new RectF(emojiWidth / 2 * 0.3f,
                                emojiHeight / 2 * 0.3f,
                                emojiWidth / 2 * 1.7f,
                                emojiHeight / 2 * 1.7f);
                        canvas.drawBitmap(originBitmap, null, rectF, new Paint(Paint.FILTER_BITMAP_FLAG));

                        // Any earlier output is deleted so the file is written fresh.
                        if (processedFile.exists()) {
                            boolean deleted = processedFile.delete();
                        }
                        try {
                            processedFile.createNewFile();
                            try (FileOutputStream fos = new FileOutputStream(processedFile)) {
                                // Output is always PNG; PNG is lossless, so the quality value of
                                // 100 has no effect.
                                processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            }
                        } catch (IOException e) {
                            // Write failures are turned into ProcessingException so the single
                            // catch below logs them and returns null.
                            throw new ProcessingException("Failed to write output file processed");
                        }
                    } catch (ProcessingException e) {
                        ErrorLogger.logException(e);
                        return null;
                    }
                    imageFile = processedFile;
                    break;
                case GIF:
                    imageFile = tempFile;
                    break;
                case MP4:
                    // MP4 leaves imageFile null, so no share sheet opens for video emojis.
                    break;
                default:
                    throw new IllegalStateException("Unsupported format: " + recentEmoji.format);
            }
        }
        return imageFile;
    }

    /**
     * Every share call uses this one fixed folder.
     */
    private static File getTempDir(Context context) {
        return new File(context.getFilesDir(), "emoji_temp");
    }

    /**
     * For each share, onShared runs on the worker thread and onTimeout on the handler's thread,
     * and at most one of them is called.
     */
    public interface ShareCallback {
        void onTimeout();

        void onShared(RecentEmoji recentEmoji);
    }

    /**
     * Unchecked, so any processing step can jump straight to the single catch in prepareShareFile.
     */
    static final class ProcessingException extends RuntimeException {
        ProcessingException(String message) {
            super(message);
        }
    }
}
