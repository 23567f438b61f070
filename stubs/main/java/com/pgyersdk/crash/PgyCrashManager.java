// Stand-in for the Pgyer SDK's PgyCrashManager: records uncaught exceptions as files under <filesDir>/pgyer/crash/,
// then hands them on to the handler that was there before.
package com.pgyersdk.crash;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class PgyCrashManager {
    private static boolean registered;

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    Application app = ActivityThread.currentApplication();
                    File folder = new File(app.getFilesDir(), "pgyer/crash");
                    folder.mkdirs();
                    try (PrintStream out = new PrintStream(
                            new FileOutputStream(new File(folder, System.currentTimeMillis() + ".txt")), true, "UTF-8")) {
                        out.println(thread.getName());
                        e.printStackTrace(out);
                    }
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
