/*
 * Contract for writing session info (start time and generated id), reading it back as bytes or
 * SessionData, flushing it and clearing it.
 */
package com.melnovio.theme.personalized.home;

interface SessionStorage {
    void writeSessionInfo(long sessionStartTimeMillis, String generatedId);

    byte[] getBytes();

    SessionData getSessionData();

    void flush();

    void clear();
}
