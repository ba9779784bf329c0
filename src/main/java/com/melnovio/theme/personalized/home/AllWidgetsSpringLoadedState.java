/*
 * A spring-loaded launcher state for the all-widgets screen, told apart by its description string;
 * SpringLoadedPage supplies the rest.
 */
package com.melnovio.theme.personalized.home;

public final class AllWidgetsSpringLoadedState extends SpringLoadedPage {
    @Override
    public final String getDescription() {
        return "AllWidgetsSpringLoaded";
    }

    public AllWidgetsSpringLoadedState(DesktopLauncher launcher) {
        super(launcher);
    }
}
