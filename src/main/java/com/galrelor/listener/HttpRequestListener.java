package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * http请求监听器
 */
public interface HttpRequestListener {
    /**
     * 成功
     *
     * @param result 成功的结果
     */
    <T> void onSuccess(RequestResult<T> result);

    /**
     * 失败
     *
     * @param error 请求失败返回的错误
     */
    void onFailure(Object error);

    /**
     * 出现异常时回调
     *
     * @param msg 错误信息
     */
    void onError(String msg);
}
