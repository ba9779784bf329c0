/*
 * A spring-loaded launcher state for the app drawer, told apart by its description string;
 * SpringLoadedPage supplies the rest.
 */
package com.melnovio.theme.personalized.home;

public final class AppDrawerSpringLoadedState extends SpringLoadedPage {

    @Override
    public final String getDescription() {
        return "AppDrawerSpringLoaded";
    }

    public AppDrawerSpringLoadedState(DesktopLauncher launcher) {
        super(launcher);
    }
}
