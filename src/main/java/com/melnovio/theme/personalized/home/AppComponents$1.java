package com.melnovio.theme.personalized.home;

/** Ends the spam report once the server took it. */
public final class AppComponents$1 implements SubmitListener {
    private final AppComponents appComponents;

    public AppComponents$1(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public void onComplete() {
        appComponents.phoneNumberSubmit = null;
        appComponents.pendingSpamNumber = null;
    }
}
