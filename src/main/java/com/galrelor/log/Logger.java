/*
 * Static logging front end: each call builds one LogDetails and gives it to every registered
 * adapter that accepts the priority and the shared tag.
 */
package com.galrelor.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 日志入口，交给已添加的 AndroidLogAdapter 输出
 */
public final class Logger {

    /**
     * Starts empty, so nothing is printed until addAdapter is called.
     */
    private static final List<AndroidLogAdapter> sAdapters = new ArrayList<AndroidLogAdapter>();

    /**
     * One tag is shared by all adapters and calls, and tag replaces it.
     */
    private static String sTag = "Logger";

    private Logger() {
    }

    public static void tag(String tag) {
        sTag = tag;
    }

    public static void addAdapter(AndroidLogAdapter adapter) {
        sAdapters.add(adapter);
    }

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, null, msg, args);
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, null, msg, args);
    }

    public static void w(String msg, Object... args) {
        log(Log.WARN, null, msg, args);
    }

    public static void w(Throwable throwable) {
        log(Log.WARN, throwable, null);
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, null, msg, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String msg, Object... args) {
        log(Log.ERROR, throwable, msg, args);
    }

    private static void log(int priority, Throwable throwable, String msg, Object... args) {
        String message = msg;
        // Formatting runs only when there are arguments, so a message containing % but no
        // arguments is printed as it is; e("code %d", 5) prints "code 5".
        if (msg != null && args != null && args.length > 0) {
            message = String.format(msg, args);
        }
        String stackTrace = throwable == null ? null : Log.getStackTraceString(throwable);
        // A throwable-only call uses the throwable's toString as the message and still prints its
        // stack trace below.
        if (message == null && throwable != null) {
            message = throwable.toString();
        }
        LogDetails details = new LogDetails(message, stackTrace);
        for (AndroidLogAdapter adapter : sAdapters) {
            if (adapter.isLoggable(priority, sTag)) {
                adapter.log(priority, sTag, details);
            }
        }
    }
}
