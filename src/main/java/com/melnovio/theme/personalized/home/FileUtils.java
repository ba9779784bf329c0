/*
 * Helpers for reading a whole file into memory and for finding a file in a directory by the end of
 * its name. Read failures come back as null rather than as exceptions.
 */
package com.melnovio.theme.personalized.home;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class FileUtils {
    static byte[] readFileBytes(File file) {
        byte[] bytes = null;
        FileInputStream inputStream = null;
        try {
            // A missing file or a read error leaves bytes null. The finally block closes the
            // stream whether or not reading succeeded.
            inputStream = new FileInputStream(file);
            bytes = readStreamBytes(inputStream);
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        } finally {
            CommonUtils.closeQuietly((Closeable) inputStream);
        }
        return bytes;
    }

    private static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, copying only the bytes actually filled.
        // Example: a 2500-byte file takes reads of 1024, 1024 and 452 before the -1.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead != -1) {
                byteStream.write(buffer, 0, bytesRead);
            } else {
                return byteStream.toByteArray();
            }
        }
    }

    static File findFileEndingWith(File directory, String suffix) {
        // Returns the first match in listFiles order. That order is not specified, so when several
        // names end with the suffix, which one comes back is not fixed.
        for (File currentFile : directory.listFiles()) {
            if (currentFile.getName().endsWith(suffix)) {
                return currentFile;
            }
        }
        return null;
    }
}
