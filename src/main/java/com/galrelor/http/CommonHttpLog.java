/*
 * Writes one HttpLogDetails record as a single debug log entry, with each field on its own
 * labelled line and the elapsed time in milliseconds.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;

/**
 * 日志工具类
 */
public class CommonHttpLog implements IHttpLog {

    public CommonHttpLog() {
    }

    @Override
    public void log(HttpLogDetails details) {

        Logger.d("url: %s\n\nmethod: %s\n\nparams: %s\n\nmessage: %s\tcode: %s\n\nresponse: %s\n\nelapsed time: %sms",
                 details.getUrl(), details.getMethod(), details.getParams(), details.getMessage(),
                 details.getCode(), details.getResponse(), details.getElapsedTime());
    }

}
