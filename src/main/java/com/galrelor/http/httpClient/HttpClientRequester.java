/*
 * A thin front end that turns a URL, method, parameter map and listener into an HttpClientRequest,
 * which logs through a new CommonHttpLog, and starts it at once. The static request methods are
 * the usual entry, and the four-argument form always uses POST. The nested Builder fills in POST
 * when the method is blank and passes everything on, so validation and its
 * IllegalArgumentException come from HttpClientRequest.Builder during construction, before start
 * is reached.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.http.CommonHttpLog;
import com.galrelor.listener.HttpClientListener;

import java.util.Map;

public class HttpClientRequester<T> {

    private HttpClientRequest mRequest;

    public static <T> void request(Context context, String url,
                                   Map<String, String> params, HttpClientListener listener) {
        request(context, url, HttpClientRequest.METHOD_POST, params, listener);
    }

    public static <T> void request(Context context, String url, String method,
                                   Map<String, String> params, HttpClientListener listener) {
        new Builder<T>(context)
                .url(url)
                .method(method)
                .params(params)
                .listener(listener)
                .build()
                .start();
    }

    public static class Builder<T> {

        Map<String, String> params;
        HttpClientListener listener;
        private Context context;
        private String url;
        private String method;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }


        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A method that is not blank but is not recognized, such as "PUT", is passed through
         * unchanged and then rejected by HttpClientRequest.Builder.build.
         */
        public HttpClientRequester build() {
            if (TextUtils.isEmpty(method)) {
                method = HttpClientRequest.METHOD_POST;
            }
            return new HttpClientRequester(context, url, method, params, listener);
        }
    }

    /**
     * No client is given to the inner builder, so every requester gets a newly created default
     * HttpClient.
     */
    public HttpClientRequester(Context context, String url, String method,
                               Map<String, String> params, HttpClientListener listener) {
        mRequest = new HttpClientRequest.Builder<T>(context)
                .url(url)
                .method(method)
                .params(params)
                .log(new CommonHttpLog())
                .listener(listener)
                .build();
    }

    /**
     * Delegates to the request method that HttpClientRequest inherits from AbsHttpRequestTask.
     */
    public void start() {
        mRequest.request();
    }
}
