package com.tormerio.device.common.utils.processes.models;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * An app process read from /proc/PID/cmdline. The package is the process name up to its ':'
 * suffix; a process whose name is not a package name throws do_.
 */
public class AndroidAppProcess {
    public final int pid;
    public final String name;

    public AndroidAppProcess(final int pid) throws java.io.IOException, do_ {
        this.pid = pid;
        String cmdline;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            cmdline = reader.readLine();
        }
        if (cmdline != null) {
            final int nul = cmdline.indexOf('\0');
            cmdline = (nul >= 0 ? cmdline.substring(0, nul) : cmdline).trim();
        }
        if (cmdline == null || cmdline.isEmpty() || cmdline.indexOf('/') >= 0 || !cmdline.matches("[A-Za-z][\\w]*(\\.[A-Za-z_][\\w]*)+(:[\\w.]+)?")) {
            throw new do_(pid);
        }
        this.name = cmdline;
    }

    /**
     * The package name of this process.
     */
    public String S() {
        final int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(0, colon) : name;
    }

    /**
     * Not an app process.
     */
    public static final class do_ extends Exception {
        public do_(final int pid) {
            super("The process " + pid + " does not belong to any application");
        }
    }
}
