/*
 * Mutable holder for one request's log data that IHttpLog implementations such as CommonHttpLog
 * read: url, method, status code and message, parameters, response text and elapsed time. Every
 * setter returns this, so a record can be filled in one chained expression.
 */
package com.galrelor.http;

/**
 * http request and response file,when http target success or error,call the
 * listener to log more detailed log
 */
public class HttpLogDetails {

    private String url;// api 名

    private String method;// 请求方式

    /**
     * Kept as a String; CommonHttpLog prints it as is.
     */
    private String code;

    private String message;

    private String params;// 请求参数

    private String response;// 请求返回结果

    /**
     * CommonHttpLog prints this value followed by "ms", so it is expected in milliseconds.
     */
    private long elapsedTime;

    public String getUrl() {
        return url;
    }

    public HttpLogDetails setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public HttpLogDetails setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getCode() {
        return code;
    }

    public HttpLogDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public HttpLogDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getParams() {
        return params;
    }

    public HttpLogDetails setParams(String params) {
        this.params = params;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public HttpLogDetails setResponse(String response) {
        this.response = response;
        return this;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public HttpLogDetails setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }
}
