/*
 * Receiver for the HttpLogDetails of a network request to be logged.
 */
package com.galrelor.http;

/**
 * 网络请求日志
 */
public interface IHttpLog {

    void log(HttpLogDetails details);
}
