/*
 * Builds the welcome screen by turning a fixed variant string into a class name, then loading and
 * instantiating that class through reflection. If any of the five reflective failures caught below
 * occurs, it is logged and a TrivialWelcome takes the place of the missing screen. Whichever
 * screen results gets the host before it is returned.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.TrivialWelcome;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class WelcomeFactory {

    public static WelcomeScreen create(WelcomeHost host) {

        // The welcome variant is fixed for this build flavour.
        String variant = "launcherHoroscope";
        String className;

        // Several variants share one class; with the current constant the switch takes the
        // "launcherHoroscope" branch, so CommonWelcome is the class requested.
        switch (variant) {
            case "launcher":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherEmoji":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherSP":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherChocolate":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherLollipop":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherCookie":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherJelly":
                className = "com.melnovio.theme.personalized.home.welcome.HoroscopePhoneWelcome";
                break;
            case "launcherNut":
                className = "com.melnovio.theme.personalized.home.welcome.LivePhoneWelcome";
                break;
            case "launcherHoroscope":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherLive":
                className = "com.melnovio.theme.personalized.home.welcome.CommonWelcome";
                break;
            case "launcherWallpaper":
                className = "com.melnovio.theme.personalized.home.welcome.LivePhoneWelcome";
                break;
            case "launcherZmoji":
                className = "com.melnovio.theme.personalized.home.welcome.AvatarMePhoneWelcome";
                break;
            case "launcherFlash":
                className = "com.melnovio.theme.personalized.home.welcome.FlashPhoneWelcome";
                break;
            case "launcherSecurity":
                className = "com.melnovio.theme.personalized.home.welcome.SuperLauncherWelcome";
                break;
            case "launcherPowerful":
                className = "com.melnovio.theme.personalized.home.welcome.PowerPhoneWelcome";
                break;
            default:
                className = null;
                break;
        }

        WelcomeScreen welcome = null;

        try {
            // The class is resolved by name at run time, so a name with no matching class ends in
            // ClassNotFoundException rather than a compile error.
            Class<?> cls = Class.forName(className);
            // getConstructor finds only a public constructor with no parameters; a class lacking
            // one raises NoSuchMethodException.
            Constructor<?> ctor = cls.getConstructor();
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            welcome = (WelcomeScreen) ctor.newInstance();
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InstantiationException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }

        // Null here means one of the caught failures occurred, so the fallback still gives the
        // caller a usable screen.
        if (welcome == null) {
            welcome = new TrivialWelcome();
        }

        // The host is attached to either the reflected or the fallback screen.
        welcome.setHost(host);
        return welcome;
    }

}
