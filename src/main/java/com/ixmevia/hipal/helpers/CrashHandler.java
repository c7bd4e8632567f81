package com.ixmevia.hipal.helpers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions that no code handled: writes the stack trace to files/crash/crash-&lt;time&gt;.txt,
 * then hands the exception on to the handler that was in place before, so the process still ends
 * as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }

    /** A handler for context; install it with Thread.setDefaultUncaughtExceptionHandler. */
    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** Installs this handler as the default one for all threads. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // When an earlier CrashHandler comes next it writes the report, so it is written once.
        if (!(defaultHandler instanceof CrashHandler)) {
            saveCrashInfo(ex);
        }
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        if (context == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "could not save the crash report", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
