package com.melnovio.theme.personalized.home;

/**
 * Startup task of the call features: the screen flash module with the app's config, theme parser
 * and listener, the contacts' themes, the after-call assistant and the message assistant.
 */
final class InitColorPhoneTask implements Runnable {
    private final LauncherApplication application;

    InitColorPhoneTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ScreenFlashManager manager = ScreenFlashManager.init(new ScreenFlashHomeConfig());
        manager.parser = new LauncherApplication$8(application);
        manager.listener = new LauncherApplication$9(application);
        ThemeContactManager.initialize();
        LauncherStateMonitor.getInstance().start(application);
        AppComponents.init(application, new CallAssistantFeature());
        NotificationHandler.initInstance(new MessageFeature());
    }
}
