/*
 * Implements the SDK's HTTP request operations on top of Retrofit. The constructor builds one
 * ApiService proxy over an OkHttp client carrying LogInterceptor, and each endpoint method
 * enqueues the matching ApiService call with the caller's form params. Retrofit runs the call
 * asynchronously and, on Android, delivers the callback on the main thread. Every callback funnels
 * into two shared helpers: onResponse turns an HTTP reply into onSuccess, onFailure or onError on
 * the HttpRequestListener, and onError maps transport or conversion failures to a localized
 * network-failure message. Nothing is retried, and the listener gets at most one callback per
 * request.
 */
package com.galrelor.http.retrofit;

import android.content.Context;

import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.PlaceOrderInfo;
import com.galrelor.utils.WrapStringUtil;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @ClassName RetrofitApiRequest
 * @Description 使用 retrofit 进行网络请求
 */

public class RetrofitApiRequest extends AbsHttpApiRequest {
    /**
     * Retrofit-generated proxy, created once in the constructor and shared by every endpoint
     * method; each call on it yields a fresh Call, so concurrent requests share no per-request
     * state here.
     */
    private ApiService mApiService;

    /**
     * Retrofit parses WebApi.BASE_URL while building, so an invalid base URL fails with an
     * exception at construction rather than on the first request.
     */
    public RetrofitApiRequest() {
        // Retrofit consults converter factories in the order they are added.
        // ResponseConverterFactory therefore gets first pick of every body type, and Gson only sees
        // the types it declines. Retrofit also requires the base URL to end with '/'.
        mApiService = new Retrofit.Builder()
                .baseUrl(WebApi.BASE_URL)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build()
                .create(ApiService.class);
    }

    /**
     * Creates a dedicated client per instance. LogInterceptor is added with addInterceptor, so it
     * runs once per call as an application interceptor: it sees the request before OkHttp's own
     * redirects and retries and the final response after them, and intermediate redirect hops are
     * not logged.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LogInterceptor(new CommonHttpLog()));
        return builder.build();
    }


    /**
     * Every endpoint method follows this shape. The anonymous Callback is typed with that
     * endpoint's RequestResult payload so it matches ApiService's return type, and its bodies only
     * forward to the shared helpers, so behaviour changes belong in those helpers.
     */
    @Override
    public void initConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.initConfig(params).enqueue(new Callback<RequestResult<InitInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<InitInfo>> call, Response<RequestResult<InitInfo>> response) {
                // The qualifier is required: inside the anonymous Callback, the name onResponse
                // resolves to Callback's own method, and Java would not look outward, so an
                // unqualified call with these arguments would not compile. onError needs no
                // qualifier because Callback has no member of that name.
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<InitInfo>> call, Throwable t) {
                // Retrofit calls onFailure both for I/O failures and for exceptions thrown while
                // converting the body, so a reply that cannot be parsed ends here, not in
                // onResponse.
                onError(t, listener);
            }
        });
    }

    @Override
    public void fusionInit(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fusionInit(params).enqueue(new Callback<RequestResult<InitInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<InitInfo>> call, Response<RequestResult<InitInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<InitInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void checkUpdate(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.checkUpdate(params).enqueue(new Callback<RequestResult<AppUpdateInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<AppUpdateInfo>> call, Response<RequestResult<AppUpdateInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<AppUpdateInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    /**
     * The payload is declared as Object, so no model class is bound for its data;
     * googlePayCallback, uploadRoleInfo and logout are declared the same way.
     */
    @Override
    public void getVerifyCode(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.getVerifyCode(params).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void register(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.register(params).enqueue(new Callback<RequestResult<LoginInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void login(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.login(params).enqueue(new Callback<RequestResult<LoginInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void fbLogin(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fbLogin(params).enqueue(new Callback<RequestResult<LoginInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void fusionLoginVerify(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fusionLoginVerify(params).enqueue(new Callback<RequestResult<LoginInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<LoginInfo>> call, Response<RequestResult<LoginInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<LoginInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void getPayConfig(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.getPayConfig(params).enqueue(new Callback<RequestResult<PayConfig>>() {
            @Override
            public void onResponse(Call<RequestResult<PayConfig>> call, Response<RequestResult<PayConfig>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<PayConfig>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    /**
     * pay and fusionPlaceOrder differ only in endpoint and payload type, OrderInfo versus
     * PlaceOrderInfo; a refusal reported by the server reaches the listener through onFailure, not
     * onError.
     */
    @Override
    public void pay(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.pay(params).enqueue(new Callback<RequestResult<OrderInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<OrderInfo>> call, Response<RequestResult<OrderInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<OrderInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void fusionPlaceOrder(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.fusionPlaceOrder(params).enqueue(new Callback<RequestResult<PlaceOrderInfo>>() {
            @Override
            public void onResponse(Call<RequestResult<PlaceOrderInfo>> call, Response<RequestResult<PlaceOrderInfo>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<PlaceOrderInfo>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void googlePayCallback(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.googlePayCallback(params).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void uploadRoleInfo(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.uploadRoleInfo(params).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    /**
     * A failed logout request reaches the listener like any other; nothing in this method clears
     * local session state, whatever the outcome.
     */
    @Override
    public void logout(Context context, Map<String, String> params, final HttpRequestListener listener) {
        mApiService.logout(params).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    /**
     * Maps a completed HTTP exchange to exactly one listener callback. For a 2xx whose body
     * converts to a RequestResult with isResult() true, the whole RequestResult goes to onSuccess.
     * If isResult() is false, only getMsg() goes to onFailure, so a refusal by the server reaches
     * the caller with the server's own text. With no listener, the response is dropped without
     * being logged.
     */
    private <T> void onResponse(Response<RequestResult<T>> response, HttpRequestListener listener) {
        if (null == listener) return;
        // A success status without a body (e.g. 204, or a converter giving null) is met as an
        // error below, so exactly one callback still fires.
        if (response.isSuccessful() && null != response.body()) {
            RequestResult<T> requestResult = response.body();
            if (requestResult.isResult()) {
                listener.onSuccess(requestResult);
            } else {
                listener.onFailure(requestResult.getMsg());
            }
        } else {
            // A non-2xx status or a missing body gets the same localized network-failure text as a
            // transport error, so the listener cannot tell them apart. Only the log keeps the code.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            // Example: an HTTP 500 logs "errorCode: 500, msg: " followed by the localized text; %d
            // takes the int returned by code().
            Logger.w("errorCode: %d, msg: %s", response.code(), msg);
            listener.onError(msg);
        }
    }

    /**
     * Handles calls that produced no usable HTTP response. The throwable is logged before the
     * listener check, so failures are recorded even when the caller passed no listener, unlike
     * onResponse, which returns early.
     */
    private void onError(Throwable t, HttpRequestListener listener) {
        Logger.e(t);
        if (null != listener) {
            // Uses the same string key as the failed-status branch in onResponse, so changing the
            // user-facing text means changing both call sites.
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }
}
