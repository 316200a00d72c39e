/*
 * Callback for a request: a result object on success, or the HTTP status on error.
 */
package com.galrelor.http;

/**
 * 旧版网络请求回调
 */
public interface ApiRequestListener {

    void onSuccess(Object obj);

    void onError(int statusCode);
}
