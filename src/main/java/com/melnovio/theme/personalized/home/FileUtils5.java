/*
 * Helpers for the app's file storage, used by the GIF downloader. loadProperties and
 * storeProperties read and rewrite a small key/value file, creating it first through ensureFile
 * when it is missing. getGameDir resolves a fixed folder under the app's internal files directory,
 * creating it as needed. md5 and getExtension together build a cache file name from a string, as
 * getCacheFileName shows. Errors are logged rather than thrown, so callers always get a value
 * back.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public final class FileUtils5 {

  private static String TAG = "FileUtils";

  /**
   * Creates any missing parent folders and then an empty file at the path. Failures are only
   * logged, so the returned File may still not exist.
   */
  private static File ensureFile(String filePath) {
    boolean hasFolderExists = true;
    File aimFile = new File(filePath);
    if (aimFile.getParentFile() != null && !aimFile.getParentFile().exists()) {
      hasFolderExists = false;
      Log.d(TAG, "目标文件所在路径不存在，准备创建……");
      String folderName = aimFile.getParent();
      File folder = new File(folderName);
      if (!folder.exists()) {
        if (folder.mkdirs()) {
          hasFolderExists = true;
        } else {
          Log.d(TAG, "创建失败，请检查路径和是否配置文件权限！");
          hasFolderExists = false;
        }
      }
      // hasFolderExists is still true when the folder appeared between the two checks, so this
      // message is only logged when mkdirs actually failed.
      if (!hasFolderExists) {
        Log.d(TAG, "创建目录文件所在的目录失败！文件路径【" + filePath + "】");
      }
    }
    if (!aimFile.exists()) {
      try {
        if (aimFile.createNewFile()) {
          Log.d(TAG, "创建文件成功:" + aimFile.getAbsolutePath());
        }
      } catch (IOException e) {
        ErrorLogger.log(e);
      }
    }
    return aimFile;
  }

  /**
   * A missing file is created empty first, so a first call yields an empty Properties. A read
   * error also leaves the object empty or partly filled instead of failing.
   */
  public static Properties loadProperties(File path) {
    Properties properties = new Properties();
    if (!path.exists()) {
      ensureFile(path.getPath());
    }
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(path);
      properties.load(inputStream);
    } catch (Exception e) {
      ErrorLogger.log(e);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          ErrorLogger.log(e);
        }
      }
    }
    return properties;
  }

  /**
   * Opening with append false truncates the file, so every call replaces all stored keys. The null
   * comment means no comment line is written, only the timestamp.
   */
  public static void storeProperties(File path, Properties properties) {
    FileOutputStream stream = null;
    try {
      stream = new FileOutputStream(path, false);
      properties.store(stream, null);
    } catch (Exception e) {
      ErrorLogger.log(e);
    } finally {
      if (stream != null) {
        try {
          stream.flush();
          stream.close();
        } catch (IOException e) {
          ErrorLogger.log(e);
        }
      }
    }
  }

  /**
   * Walks each segment of the fixed relative name under the app files directory, creating folders
   * as it goes. Returns null as soon as one cannot be created, so callers must handle null.
   */
  public static synchronized File getGameDir() {
    File gameDir = AppContext.getAppContext().getFilesDir();

    for (String sub : "GAME_DIR".split(File.separator)) {
      gameDir = new File(gameDir, sub);
      if (!gameDir.exists() && !gameDir.mkdirs()) {
        gameDir = null;
        break;
      }
    }

    return gameDir;
  }

  /**
   * For example, "x/clip.gif" gives the 32-character hex digest followed by ".gif". A name with no
   * extension ends in a bare dot.
   */
  public static String getCacheFileName(String name) {
    return md5(name) + '.' + getExtension(name);
  }

  /**
   * Hashes the string's bytes in the platform default charset and prints each byte as two
   * lowercase hex digits. Returns "" if MD5 is unavailable.
   */
  public static String md5(String string) {
    byte[] digest;
    try {
      MessageDigest digester = MessageDigest.getInstance("MD5");
      digester.update(string.getBytes());
      digest = digester.digest();
      StringBuilder sb = new StringBuilder();
      byte[] bytes = digest;
      int length = digest.length;

      for (int i = 0; i < length; ++i) {
        byte b = bytes[i];

        String tempStr;
        // Masking with 255 makes the byte unsigned, and the loop left-pads to two digits: byte
        // 0x0A gives "a", then "0a".
        for (tempStr = Integer.toHexString(b & 255);
             tempStr.length() < 2;
             tempStr = '0' + tempStr) {
          ;
        }

        sb.append(tempStr);
      }

      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      ErrorLogger.log(e);
      return "";
    }
  }

  /**
   * Returns the text after the last '.', but only when that dot comes after the last '/' or '\'.
   * So "a/b.gif" gives "gif", "a.b/c" gives "", and null gives "".
   */
  public static String getExtension(String string) {
    String ext = "";
    if (string != null) {
      int i = string.lastIndexOf(46);
      if (i > Math.max(string.lastIndexOf(47), string.lastIndexOf('\\'))) {
        ext = string.substring(i + 1);
      }
    }

    return ext;
  }
}
