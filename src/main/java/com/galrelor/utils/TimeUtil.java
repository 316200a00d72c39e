/*
 * Division truncates toward zero rather than rounding, so 90 minutes gives 1 hour and 0 days.
 */
package com.galrelor.utils;

/**
 * 毫秒换算为整天、整小时、整分钟
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static int millisToDay(long millis) {
        return (int) (millis / DAY);
    }

    public static int millisToHour(long millis) {
        return (int) (millis / HOUR);
    }

    public static int millisToMinute(long millis) {
        return (int) (millis / MINUTE);
    }
}
