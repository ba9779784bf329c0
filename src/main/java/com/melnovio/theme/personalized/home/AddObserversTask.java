package com.melnovio.theme.personalized.home;

/**
 * Startup: the application observes the session and config events that its onEvent handles
 * (onTerminate removes it again).
 */
final class AddObserversTask implements Runnable {
    private final LauncherApplication application;

    AddObserversTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        EventBus.register("hs.app.session.SESSION_START", application);
        EventBus.register("hs.app.session.SESSION_END", application);
        EventBus.register(AppContext.CONFIG_LOAD_FINISHED, application);
        EventBus.register(AppContext.CONFIG_CHANGED, application);
    }
}
