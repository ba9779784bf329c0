/*
 * File helpers that catch I/O errors, log them through ErrorLogger and report failure with a false
 * or null result. writeString and copyStream create a missing parent directory and target file,
 * then overwrite it. readRawResource and readFileBytes load a raw resource or a file under the
 * app's files directory through the shared readAll loop, then pass the bytes through
 * AesCrypto.encryptBytes before returning them.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件 工具类
 */
public final class FileUtils3 {

    public static boolean writeString(File file, String value) {
        // Directories and the file are created up front; a failed createNewFile is only logged,
        // and opening the stream below decides success. A file with no parent skips this step.
        if (!file.exists() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException exception) {
                ErrorLogger.log(exception);
            }
        }

        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            // Writes the string in the platform default charset; true is returned only after the
            // write, and the finally block still closes the stream.
            stream.write(value.getBytes());
            return true;

        } catch (FileNotFoundException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return false;
    }

    /**
     * 建立文件，将InputStream的内容写进里面。 假如文件已存在，将会被覆盖。
     */
    public static boolean copyStream(InputStream inputStream, String destinationPath) {
        // A null stream gives false without creating anything.
        if (null == inputStream) {
            return false;
        }
        boolean flag = false;

        File destinationFile = new File(destinationPath);
        if (!destinationFile.exists()) {
            destinationFile.getParentFile().mkdirs();
            try {
                destinationFile.createNewFile();
            } catch (IOException exception) {
                ErrorLogger.log(exception);
            }
        }

        FileOutputStream outputStream = null;

        try {
            // FileOutputStream truncates an existing file, which is how an old file gets
            // overwritten.
            outputStream = new FileOutputStream(destinationPath);
            int len = -1;
            byte[] buffer = new byte[1444];
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            flag = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Both streams are closed here, including the caller's input stream, whether or not
            // the copy succeeded; flag stays false after any exception.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
                inputStream.close();
            } catch (IOException exception) {
                ErrorLogger.log(exception);
            }
        }
        return flag;
    }

    /**
     * 读取raw资源目录中的文件内容
     */
    public static byte[] readRawResource(Context context, int resourceId) {
        // Without a context there is nothing to open, so null is returned.
        if (null == context) {
            return null;
        }

        byte[] bytes = null;

        InputStream inputStream = null;

        // There is no catch block, so an exception from opening the resource reaches the caller; a
        // failed read inside readAll yields null instead.
        try {
            inputStream = context.getResources().openRawResource(resourceId);
            if (null != inputStream) {
                bytes = readAll(inputStream);
                if (bytes != null) {
                    bytes = AesCrypto.encryptBytes(bytes);
                }
            }
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    ErrorLogger.log(exception);
                }
            }
        }

        return bytes;
    }

    /**
     * 读取文件目录中的的文件内容
     */
    public static byte[] readFileBytes(Context context, String path) {
        FileInputStream fis = null;
        byte[] bytes = null;
        // The path is resolved under context.getFilesDir(); a missing path or a directory logs a
        // debug message and returns null.
        File file = new File(context.getFilesDir(), path);
        try {
            if (file.isFile() && file.exists()) {
                fis = new FileInputStream(file);
                bytes = readAll(fis);
                if (bytes != null) {
                    bytes = AesCrypto.encryptBytes(bytes);
                }
            } else {
                Logger.debug("找不到指定的文件");
            }
        } catch (Exception e) {
            Logger.debug("读取文件内容出错");
            ErrorLogger.log(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        return bytes;
    }

    /**
     * Reads in 1024-byte chunks until end of stream. Returns null when a read fails.
     */
    private static byte[] readAll(InputStream inputStream) {
        // A read of zero bytes writes nothing and the loop goes on; only -1 ends it, and an error
        // returns null rather than a partial result.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        do {
            try {
                count = inputStream.read(data);
                if (count > 0) {
                    outStream.write(data, 0, count);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            }
        } while (count != -1);
        return outStream.toByteArray();
    }
}
