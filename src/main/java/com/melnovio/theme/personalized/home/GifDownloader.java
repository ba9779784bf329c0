/*
 * Downloads a file from a URL into the game folder under an MD5-derived name. It resumes
 * interrupted transfers from a byte count saved in a per-file properties file. startDownload
 * registers a GifDownloadTask in the shared tasks list and hands it to ThreadUtils. The task
 * writes into a "_temp" file and renames it to the final name once the stream ends. Every outcome
 * removes the task from the list and posts a listener callback to the main thread.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GifDownloader {

  private static final String TAG = GifDownloader.class.getSimpleName();

  /**
   * Tasks that have been started but have not yet finished. Every access locks on the list itself,
   * because tasks remove themselves from background threads.
   */
  private final List<GifDownloadTask> tasks = new ArrayList<>();

  /**
   * The task is added before it is posted, so its own removal on finishing always finds an entry.
   */
  public final void startDownload(String url, DownloadListener listener) {
    GifDownloadTask runnable = new GifDownloadTask(url);
    runnable.listener = listener;
    synchronized (tasks) {
      tasks.add(runnable);
    }
    ThreadUtils.post(runnable);
  }

  /**
   * Uses the same name derivation as the task constructor. It only looks for the finished file,
   * not a "_temp" partial.
   */
  public static boolean isCached(String gifUrl) {
    if (TextUtils.isEmpty(gifUrl)) {
      return false;
    } else {
      String gifName = FileUtils5.md5(gifUrl) + '.' + FileUtils5.getExtension(gifUrl);
      File gifFile = new File(FileUtils5.getGameDir(), gifName);
      return gifFile.exists();
    }
  }

  /**
   * onStart is called repeatedly, once for each progress post made through GifProgressRunnable.
   */
  public interface DownloadListener extends CancelListener {

    /**
     * 下载过程中回调这里
     */
    void onStart();

    /**
     * 下载失败调用这里
     */
    void onFail();

    /**
     * 下载成功调用这里
     */
    void onSuccess();
  }

  public interface CancelListener {

    void onCancel();
  }

  /**
   * One download. Its identity is its derived file name, which equals() compares.
   */
  public final class GifDownloadTask implements Runnable {

    private final String url;
    private final File gifDir;
    private final File gifFile;
    DownloadListener listener;
    /**
     * Bytes written so far, including bytes resumed from an earlier attempt. saveProgress persists
     * this value.
     */
    private long savedSize = 0L;
    private String gifName;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked before any work and after each read. A cancel keeps the partial file so a later run
     * can resume.
     */
    private boolean canceled;

    public GifDownloadTask(String url) {
      gifName = FileUtils5.md5(url) + '.' + FileUtils5.getExtension(url);
      this.url = url;
      gifDir = FileUtils5.getGameDir();
      gifFile = new File(gifDir, gifName);
    }

    public final void run() {
      if (canceled) {
        notifyCancel();
        return;
      }
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(gifName)) {
        String errorMsg = "url is empty " + url.isEmpty() + " mGifName is empty " + gifName.isEmpty();
        notifyError(errorMsg);
        return;
      }

      // A finished file short-circuits to success without any network access.
      if (gifFile.exists()) {
        notifySuccess();
        return;
      }
      String downloadName = gifName + "_temp";
      String propertyFileName = gifName + ".propertyFileName";
      File propertyFile = new File(gifDir, propertyFileName);
      File downFile = new File(gifDir, downloadName);

      String recordKey = gifFile.getName() + "_record";
      String recordLengthKey = gifFile.getName() + "_record_length";

      // loadProperties already creates the property file when it is missing, so the exists check
      // below is only a fallback.
      Properties properties = FileUtils5.loadProperties(propertyFile);
      long record = 0;
      long e_length = 0;
      RandomAccessFile downTmp = null;
      // 获取网络连接
      HttpURLConnection urlConnection = null;
      try {
        // "rwd" writes content synchronously and does not truncate, so previously downloaded bytes
        // stay in place for resuming.
        downTmp = new RandomAccessFile(downFile, "rwd");
        if (!propertyFile.exists()) {
          propertyFile.createNewFile();
        }

        String value = properties.getProperty(recordKey);
        String lengthValue = properties.getProperty(recordLengthKey);
        if (value != null) {
          record = Long.parseLong(value);
        }
        if (lengthValue != null) {
          e_length = Long.parseLong(lengthValue);
        }
        savedSize = record;
        URL urlGet = new URL(url);
        urlConnection = (HttpURLConnection) urlGet.openConnection();
        // A Range header is sent only once a total length was stored by an earlier attempt. For
        // example, 4096 saved bytes of 10000 gives "bytes=4096-10000".
        if (e_length != 0) {
          String range = "bytes=" + record + '-' + e_length;
          urlConnection.setRequestProperty("Range", range);
        }

        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Charset", "UTF-8");
        urlConnection.setConnectTimeout(10000);
        urlConnection.setRequestProperty("User-Agent",
            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; " +
                ".NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET" +
                " CLR 3.5.30729)");
        urlConnection.setRequestProperty("Accept",
            "video/mp4, image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash," +
                " application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap," +
                " application/x-ms-application, application/vnd.ms-excel," +
                " application/vnd.ms-powerpoint, application/msword, */*");
        urlConnection.setReadTimeout(30000);
        urlConnection.connect();

        int httpCode = urlConnection.getResponseCode();
        // Any 2xx is accepted. A 200 means the server sent the whole body, so writing restarts at
        // offset 0. A 206 continues at the saved offset.
        if (httpCode < HttpURLConnection.HTTP_MULT_CHOICE) {
          if (httpCode == HttpURLConnection.HTTP_OK) {
            record = 0;
            savedSize = 0;
          }
          // The length is stored only when it is positive, because getContentLength returns -1
          // when it is unknown.
          if (e_length == 0) {
            e_length = urlConnection.getContentLength();
            if (e_length > 0) {
              properties.put(recordLengthKey, String.valueOf(e_length));
              FileUtils5.storeProperties(propertyFile, properties);
            }
          }

          // 获取文件长度
          long length = e_length;
          InputStream inStream = urlConnection.getInputStream();
          downTmp.seek(record);
          byte[] buffer = new byte[1024 << 1];
          int offset;
          long time_pre = SystemClock.elapsedRealtime();

          while ((offset = inStream.read(buffer)) != -1) {
            if (canceled) {
              saveProgress(properties, recordKey, propertyFile);
              break;
            }
            downTmp.write(buffer, 0, offset);
            savedSize += offset;

            long time_now = SystemClock.elapsedRealtime();
            // Progress is posted at most about every 100 ms, and after every read past 90%. For
            // example, 5000 of 10000 bytes posts 50.
            if (savedSize > length * 0.9 || (time_now - time_pre) > 100) {
              time_pre = time_now;
              long num = savedSize;
              if (listener != null && length > 0) {
                long progress = 100 * num / length;
                handler.post(new GifProgressRunnable(this, progress));
              }
            }
          }
          // 下载完成之后更名
          if (canceled) {
            notifyCancel();
            return;
          }

          // 下载完成后移除任务
          synchronized (tasks) {
            tasks.remove(this);
          }
          if (downFile.renameTo(gifFile)) {
            notifySuccess();
          } else {
            notifyError("Gif rename failed");
          }
          // After the rename attempt, both the progress file and any remaining temp file are
          // deleted. A failed rename therefore discards the partial download.
          if (propertyFile.exists()) {
            propertyFile.delete();
          }
          downFile.delete();
        } else {
          notifyError("Gif download err : " + "Http response =  " + httpCode + ", msg : "
              + urlConnection.getResponseMessage());
        }
      } catch (Exception e) {
        ErrorLogger.log(e);
        // The byte count is saved so a retry resumes rather than restarting; the temp file is
        // kept.
        saveProgress(properties, recordKey, propertyFile);
        notifyError(e.toString());
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
        if (downTmp != null) {
          try {
            downTmp.close();
          } catch (IOException ignored) {
          }
        }
      }
    }

    /**
     * All three notify methods drop the task from the list and then post the callback through the
     * main-looper handler.
     */
    private void notifyCancel() {
      synchronized (tasks) {
        tasks.remove(this);
      }
      if (listener != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onCancel();
          }
        });
      }
    }

    /**
     * The message is not passed on: listeners only receive onFail.
     */
    private void notifyError(String message) {
      synchronized (tasks) {
        tasks.remove(this);
      }
      if (listener != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onFail();
          }
        });
      }
    }

    private void notifySuccess() {
      synchronized (tasks) {
        tasks.remove(this);
      }
      if (listener != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onSuccess();
          }
        });
      }
    }

    private void saveProgress(Properties properties, String key, File propertyFile) {
      properties.put(key, String.valueOf(savedSize));
      FileUtils5.storeProperties(propertyFile, properties);
    }

    /**
     * Equality by derived file name means tasks.remove(this) removes the first task for the same
     * URL, not necessarily this instance.
     */
    @Override
    public final boolean equals(Object obj) {
      return !(obj instanceof GifDownloadTask) ? false : ((GifDownloadTask)obj).gifName.equals(this.gifName);
    }
  }
}
