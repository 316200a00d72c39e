/*
 * Passes each log call on to its PrettyFormatStrategy for output.
 */
package com.galrelor.log;

/**
 * 把日志按格式输出到 logcat；覆盖 isLoggable 可以过滤日志
 */
public class AndroidLogAdapter {

    private final PrettyFormatStrategy formatStrategy;

    public AndroidLogAdapter(PrettyFormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    /**
     * Logger asks this before each log call; this base version accepts every priority and tag.
     */
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, LogDetails details) {
        formatStrategy.log(priority, tag, details);
    }
}
