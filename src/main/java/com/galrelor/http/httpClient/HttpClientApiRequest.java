/*
 * Maps each account, payment and fusion API call onto a POST of the caller's parameter map to one
 * endpoint URL from WebApi, sent through HttpClientRequester, and turns the outcome into
 * HttpRequestListener callbacks. Every public method builds the same kind of anonymous
 * HttpClientListener, and its two methods forward to the shared private onResponse and onError
 * helpers, so result handling lives in one place. An HTTP success whose RequestResult reports a
 * result goes to onSuccess. One that does not goes to onFailure with the server's message. A
 * non-successful status or a thrown error goes to onError with a localized network-failure string.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpClientListener.Response;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

import java.util.Map;

/**
 * Holds no fields; every per-call value travels in the params map and in the listener captured by
 * each anonymous callback.
 */
public class HttpClientApiRequest extends AbsHttpApiRequest {

    /**
     * The four-argument HttpClientRequester.request always sends POST. The params map must be
     * non-null and non-empty and the endpoint URL non-blank, otherwise
     * HttpClientRequest.Builder.build throws IllegalArgumentException out of this call, before any
     * listener callback.
     */
    @Override
    public void initConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {

        HttpClientRequester.request(context, WebApi.getApiInit(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                // The outer class name is required here: inside the anonymous class the simple
                // name onResponse resolves only to the anonymous class's own one-argument method,
                // so an unqualified two-argument call would not compile.
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown while executing the request arrive here rather than in
                // onResponse, and the same outer-class qualification is needed for the same
                // reason.
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void checkUpdate(Context context, Map<String, String> params, final HttpRequestListener listener) {
        // This method and all those below repeat the initConfig pattern with only the WebApi
        // endpoint changed, so another endpoint needs just one more copy with its own URL getter.
        HttpClientRequester.request(context, WebApi.getApiUpdate(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void getVerifyCode(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiSms(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void register(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiRegister(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void login(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiLogin(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void fbLogin(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiFbLogin(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void getPayConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiGetPayConfig(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void pay(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiPay(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void logout(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiLogout(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void uploadRoleInfo(Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiRoleInfo(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void fusionInit(final Context context, final Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiFusionInit(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void fusionLoginVerify(final Context context, Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiFusionLogin(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void fusionPlaceOrder(final Context context, final Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiFusionPay(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    @Override
    public void googlePayCallback(final Context context, final Map<String, String> params, final HttpRequestListener listener) {
        HttpClientRequester.request(context, WebApi.getApiGooglePayCallback(), params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable e) {
                HttpClientApiRequest.this.onError(e, listener);
            }
        });
    }

    /**
     * Runs for every completed HTTP exchange of every endpoint. A null listener makes the call
     * fire-and-forget: the response is dropped without any logging, unlike onError, which logs
     * first.
     */
    private <T> void onResponse(Response<T> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }

        // isSuccessful is judged on the status code that HttpClientRequest set. The body was
        // parsed into a RequestResult only in that case, so getResult is read only on this branch.
        if (response.isSuccessful()) {
            RequestResult<T> result = response.getResult();
            // Separates transport success from application success: the HTTP call worked, but the
            // server may still reject the request, and then its own message goes to onFailure
            // instead of onError.
            if (result.isResult()) {
                listener.onSuccess(result);
            } else {
                listener.onFailure(result.getMsg());
            }
        } else {
            // A non-successful status gets the same user-facing string as a thrown exception, so
            // listeners cannot tell the two apart; the status code itself reaches only this
            // warning log.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.getStatusCode(), msg);
            listener.onError(msg);
        }
    }

    /**
     * Logs the throwable before the null check, so failures are recorded even for callers that
     * passed no listener.
     */
    private void onError(Throwable e, HttpRequestListener listener) {
        Logger.e(e);
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }
}
