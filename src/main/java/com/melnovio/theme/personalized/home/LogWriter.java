/*
 * Sends characters written to it to Android's debug log, one entry per line, under the given tag.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public final void close() {
        this.flushBuffer();
    }

    @Override
    public final void flush() {
        this.flushBuffer();
    }

    /**
     * A newline only ends an entry and is never logged. An empty line logs nothing. "ab\ncd" logs
     * "ab" and keeps "cd" buffered until the next newline, flush or close.
     */
    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int i = 0; i < length; i++) {
            char c = chars[offset + i];
            if (c == '\n') {
                this.flushBuffer();
            } else {
                this.buffer.append(c);
            }
        }

    }

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            Log.d(tag, this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }

    }
}
