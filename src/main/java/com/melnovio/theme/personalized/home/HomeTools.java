package com.melnovio.theme.personalized.home;

public class HomeTools {

    private static final String TAG = HomeTools.class.getSimpleName();

    /**
     * The four tool kinds offered from the home screen.
     */
    public enum ToolType {
        JUNK_CLEAN, CPU_COOLER, BATTERY, BOOST_PLUS
    }
}
