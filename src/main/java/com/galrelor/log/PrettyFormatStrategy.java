/*
 * Prints one log entry as a framed block: a top border, then a line with the thread name and the
 * first caller outside the logging package, then a divider and the message lines. When a stack
 * trace is present, another divider and the trace follow, and the bottom border closes the block.
 * Every inner line carries the "│ " prefix.
 */
package com.galrelor.log;

import android.util.Log;

/**
 * 以边框格式输出日志：线程与调用位置、消息、异常堆栈
 */
public class PrettyFormatStrategy {

    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    private static final String LINE_PREFIX = "│ ";

    public static Builder newBuilder() {
        return new Builder();
    }

    private PrettyFormatStrategy() {
    }

    public void log(int priority, String tag, LogDetails details) {
        Log.println(priority, tag, TOP_BORDER);
        Log.println(priority, tag, LINE_PREFIX + Thread.currentThread().getName()
                + LogConstants.SEPARATOR + getCaller());
        Log.println(priority, tag, MIDDLE_BORDER);
        logLines(priority, tag, details.getMsg());
        String stackTrace = details.getStackTraceString();
        if (stackTrace != null && stackTrace.length() > 0) {
            Log.println(priority, tag, MIDDLE_BORDER);
            logLines(priority, tag, stackTrace);
        }
        Log.println(priority, tag, BOTTOM_BORDER);
    }

    private void logLines(int priority, String tag, String text) {
        // Splits on newlines so each line gets the prefix; a null message prints as the single
        // line "null".
        for (String line : String.valueOf(text).split("\n")) {
            Log.println(priority, tag, LINE_PREFIX + line);
        }
    }

    /**
     * 第一个不属于日志包的调用位置
     */
    private String getCaller() {
        String logPackage = Logger.class.getPackage().getName() + ".";
        // Frames of Logger, the adapter and this class all sit in the logging package and are
        // skipped, leaving the code that called Logger.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().startsWith(logPackage)) {
                return element.getClassName() + "." + element.getMethodName()
                        + " (" + element.getFileName() + ":" + element.getLineNumber() + ")";
            }
        }
        // Empty when every frame lies inside the logging package.
        return "";
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * The builder has no options, and each build returns a new strategy.
         */
        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy();
        }
    }
}
