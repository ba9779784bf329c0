package com.melnovio.theme.personalized.home;

/** Takes the back key before the launcher's own back handling; true when it used the press. */
public interface BackInterceptor {
    boolean interceptBackPress();
}
