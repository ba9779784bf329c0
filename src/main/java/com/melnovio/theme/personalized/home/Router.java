package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by path ("/horoscope/detail"): a path names an activity, which is started, or a
 * fragment, which is created. Classes are found by name, so a module that is not built leaves its
 * paths unresolved (go() then does nothing and returns null).
 */
public final class Router {

    private static final Router INSTANCE = new Router();
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        String horoscope = "com.melnovio.theme.personalized.home.horoscope.";
        ROUTES.put("/horoscope/guide", horoscope + "HoroscopeGuideActivity");
        ROUTES.put("/horoscope/detail", horoscope + "HoroscopeDetailActivity");
        ROUTES.put("/horoscope/LotteryActivity", "com.melnovio.theme.personalized.home.lottery.HoroscopeMainActivity");
        ROUTES.put("/horoscope/HoroscopeGreetingFragment", "com.melnovio.theme.personalized.home.HoroscopeCardFragment");
        ROUTES.put("/horoscope/StarFragment", "com.melnovio.theme.personalized.home.HoroscopeGuideFragment");
    }

    private Context context;

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static void init() {
        init(AppContext.getAppContext());
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    Context context() {
        return context != null ? context : AppContext.getAppContext();
    }

    /** The class for path, or null when it is unknown or not built. */
    Class<?> resolve(String path) {
        String name = ROUTES.get(path);
        if (name == null) {
            ErrorLogger.log("no route " + path);
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public RouteRequest route(String path) {
        return new RouteRequest(this, path);
    }

    public static RouteRequest build(String path) {
        return INSTANCE.route(path);
    }

    public static Object navigate(String path) {
        return build(path).go();
    }
}
