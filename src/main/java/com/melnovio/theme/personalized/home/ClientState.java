/*
 * Contract for a lock-managed client: connecting, clearing failures, finishing connection,
 * executing calls, reporting connection status and dumping diagnostics.
 */
package com.melnovio.theme.personalized.home;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ClientState {
    void clearFailures();

    void connect();

    void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    void finishConnecting();

    <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T t);

    boolean isConnected();
}
