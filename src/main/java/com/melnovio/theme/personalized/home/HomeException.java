/*
 * Checked exception that carries only a message string.
 */
package com.melnovio.theme.personalized.home;

public final class HomeException extends Exception {

    /**
     * 功能描述:自定义异常
     */
    public HomeException(String message) {
        super(message);
    }
}
