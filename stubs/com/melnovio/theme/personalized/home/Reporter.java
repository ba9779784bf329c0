// Stand-in for the install-attribution SDK's reporter: it has no service to report to, so
// starting it sends nothing.
package com.melnovio.theme.personalized.home;

public final class Reporter {

    public static void start() {
    }
}
