package com.melnovio.theme.personalized.home;

/**
 * The non-fatal log: messages and throwables go to ErrorLogger. getInstance() is the process's
 * logger, a DebugLogger2, which drops them until every process is initialized.
 */
public class BaseLogger {
    private static BaseLogger instance;

    public static synchronized BaseLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger2();
        }
        return instance;
    }

    public void logMessage(String message) {
        ErrorLogger.log(message);
    }

    public void logThrowable(Throwable throwable) {
        ErrorLogger.log(throwable);
    }

    public void logException(Throwable throwable) {
        logThrowable(throwable);
    }
}
