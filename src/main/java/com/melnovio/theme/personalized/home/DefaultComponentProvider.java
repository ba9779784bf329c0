package com.melnovio.theme.personalized.home;

/**
 * The launcher's own component: its package is never marked as a newly installed app.
 */
public final class DefaultComponentProvider {

    public static String getComponent() {
        return AppContext.getContext().getPackageName();
    }
}
