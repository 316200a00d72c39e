/*
 * Holds a single separator string constant for log code.
 */
package com.galrelor.log;

/**
 * 日志的一些常量
 */
public class LogConstants {
    public static final String SEPARATOR = "@";
}
