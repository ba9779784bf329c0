/*
 * Holds the MeasurementApp for components built on it, passes the app's context to the scoped
 * base, and forwards analytics and storage lookups to the app.
 */
package com.melnovio.theme.personalized.home;

/**
 * Base AppComponent.
 */
class AppComponent extends ScopedComponent implements ComponentProvider
{
    protected final MeasurementApp app;

    /**
     * Constructs the object.
     *
     * @param _App app instance
     */
    AppComponent(MeasurementApp _App)
    {
        super(_App.context);

        Checks.checkNotNull(_App);

        app = _App;
    }

    public AnalyticsHelper getAnalytics()
    {
        return app.getAnalytics();
    }

    public AppStorage getStorage()
    {
        return app.getStorage();
    }
}
