/*
 * Six static boolean switches, each false until some code sets it, shared by the whole process.
 */
package com.melnovio.theme.personalized.home;

final class FeatureFlags3 {
    static boolean flagOne = false;
    static boolean flagTwo = false;
    static boolean flagThree = false;
    static boolean flagFour = false;
    static boolean flagFive = false;
    static boolean flagSix = false;
}
