package com.garrora.talrolix.northstar;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire run listener: an exception left uncaught on a background thread is printed, as the JVM does, instead of
 * reaching the SensorsData crash handler that the app installs, which exits the whole test process when it finds no
 * handler before it.
 */
public class UncaughtExceptionPrinter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught on " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
