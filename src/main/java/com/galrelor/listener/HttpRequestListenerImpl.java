/*
 * Wraps another HttpRequestListener and forwards each of the three callbacks to it, so callers can
 * hold a non-null listener even when the wrapped one is null.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

public class HttpRequestListenerImpl implements HttpRequestListener {
    /**
     * May be null; each callback checks it first and then does nothing.
     */
    private HttpRequestListener mListener;

    public HttpRequestListenerImpl(HttpRequestListener listener) {
        this.mListener = listener;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Object error) {
        if (mListener != null) {
            mListener.onFailure(error);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onError(msg);
        }
    }
}
