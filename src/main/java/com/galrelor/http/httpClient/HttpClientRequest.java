/*
 * Builds and executes one form-encoded POST or query-string GET with Apache HttpClient and reports
 * it through an HttpClientListener. The Builder checks the URL, method, parameters and listener.
 * When no client is given, it creates one whose https scheme uses SSLSocketFactoryEx, with
 * 30-second timeouts and a cookie store made from the context. onRequest records the start time,
 * builds the request for the chosen method and executes it; on an exception it calls the
 * listener's onError and returns null. onResponse wraps the status code and, on success, the
 * parsed body in a Response, logs the exchange with its elapsed time and passes it to the
 * listener's onResponse.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.http.AbsHttpRequestTask;
import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpClientListener.Response;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.HttpUtils;
import com.galrelor.utils.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * T is only the payload type of the RequestResult produced by ResponseParser; this class never
 * inspects it.
 */
public class HttpClientRequest<T> extends AbsHttpRequestTask {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mParams;
    private final HttpClient mClient;
    private final IHttpLog mLog;
    private final HttpClientListener mListener;
    /**
     * Set at the start of onRequest and read in onResponse to compute elapsed time, so the logged
     * duration is meaningful only when onRequest ran first on this instance.
     */
    private long startRequestTime;

    public HttpClientRequest(String url, String method, Map<String, String> params,
                             HttpClient client, IHttpLog log, HttpClientListener listener) {
        mUrl = url;
        mMethod = method;
        mParams = params;
        mClient = client;
        mLog = log;
        mListener = listener;
    }

    /**
     * Each map entry becomes one form pair, encoded as UTF-8 in the body. If that charset were
     * unsupported, the error is logged and the POST goes out with no body.
     */
    private HttpUriRequest httpPost() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        HttpPost post = new HttpPost(mUrl);
        try {
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
        }
        return post;
    }

    /**
     * Keys are appended as given while values are URL-encoded, so a map {q="a b"} on URL u yields
     * u?q=a+b& with the last separator kept.
     */
    private HttpUriRequest httpGet() {
        StringBuilder url = new StringBuilder(mUrl);
        url.append("?");
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            try {
                url.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException e) {
                Logger.e(e);
            }
        }
        return new HttpGet(url.toString());
    }

    /**
     * Used only for the log entry. It drops the final "&", so {a=1, b=2} gives "a=1&b=2" in map
     * iteration order. An empty map would make the end index negative and throw, which build
     * prevents by rejecting empty params.
     */
    private static String paramsToString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey())
                    .append("=").append(entry.getValue()).append("&");
        }
        return sb.substring(0, sb.length()-1);
    }

    @Override
    protected HttpResponse onRequest() {
        startRequestTime = System.currentTimeMillis();
        // build admits only POST and GET, so one of these two branches always sets request.
        HttpUriRequest request = null;
        if (METHOD_POST.equals(mMethod)) {
            request = httpPost();
        } else if (METHOD_GET.equals(mMethod)) {
            request = httpGet();
        }
        // Any exception from execute, including I/O errors and timeouts, goes to the listener here
        // and null is returned. A null response makes onResponse return at once, so the listener
        // is not called a second time.
        try {
            return mClient.execute(request);
        } catch (Exception e) {
            mListener.onError(e);
        }
        return null;
    }

    @Override
    protected void onResponse(HttpResponse response) {
        if (null == response) {
            return;
        }

        // The body is read once into a string so that it can be both parsed and written to the
        // log.
        int statusCode = response.getStatusLine().getStatusCode();
        String respStr = HttpUtils.getStringResponse(response);
        Response<T> resp = new Response<T>();
        resp.setStatusCode(statusCode);
        // Only a successful status gets its body parsed into a RequestResult. On failure the
        // Response carries no result, so consumers must check isSuccessful before reading it.
        if (resp.isSuccessful()) {
            resp.setMessage("ok");
            RequestResult<T> result = ResponseParser.getInstance().parseResponse(mUrl, respStr);
            resp.setResult(result);
        } else {
            resp.setMessage("failure");
        }

        // Logging is optional. HttpClientRequester always supplies a CommonHttpLog, but a request
        // built without one skips this block.
        if (null != mLog) {
            HttpLogDetails details = new HttpLogDetails();
            details.setUrl(mUrl)
                    .setMethod(mMethod)
                    .setParams(paramsToString(mParams))
                    .setCode(String.valueOf(resp.getStatusCode()))
                    .setMessage(resp.getMessage())
                    .setResponse(respStr)
                    .setElapsedTime(System.currentTimeMillis() - startRequestTime);
            mLog.log(details);
        }

        mListener.onResponse(resp);
    }

    /**
     * Validation happens only in build, so the setters can be called in any order. Each build
     * without an explicit client creates a fresh client with its own connection manager.
     */
    public static class Builder<T> {
        private Context context;
        private String url;
        private String method;
        private Map<String, String> params;
        private HttpClient client;
        private IHttpLog log;
        private HttpClientListener listener;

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

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder log(IHttpLog log) {
            this.log = log;
            return this;
        }

        public Builder listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Rejects a blank URL or method, any method other than the POST and GET constants, a null
         * or empty parameter map, and a null listener. The message lists these values and shows 0
         * as the size of a null map.
         */
        public HttpClientRequest<T> build() {
            if (TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(method)
                    || (!METHOD_POST.equals(method) && !METHOD_GET.equals(method))
                    || null == params || params.size() <= 0
                    || null == listener) {
                throw new IllegalArgumentException(String.format("params error: url=%s, method=%s, params size=%s, listener=%s",
                        url, method, null == params ? 0 : params.size(), listener));
            }
            if (null == client) {
                client = getDefaultHttpClient();
            }
            return new HttpClientRequest<T>(url, method, params, client, log, listener);
        }

        /**
         * Loads an empty key store, so the Apache parent factory receives no certificates; the TLS
         * sockets themselves come from SSLSocketFactoryEx. Plain http defaults to port 80 and
         * https to 443, and expect-continue is enabled. If any step throws, the error is logged as
         * a warning and a default DefaultHttpClient is used instead, so a client is always
         * returned.
         */
        private HttpClient getDefaultHttpClient() {
            DefaultHttpClient client = null;
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
                HttpProtocolParams.setUseExpectContinue(params, true);

                SchemeRegistry schReg = new SchemeRegistry();
                schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schReg.register(new Scheme("https", sf, 443));
                ClientConnectionManager conManager = new ThreadSafeClientConnManager(
                        params, schReg);
                client = new DefaultHttpClient(conManager, params);
            } catch (Exception e) {
                Logger.w(e);
                client = new DefaultHttpClient();
            }

            int socketTimeout = 30000;
            // 30000 ms, or 30 s, both to establish a connection and to wait for response data.
            client.getParams().setParameter("http.connection.timeout", socketTimeout);
            client.getParams().setParameter("http.socket.timeout", socketTimeout);
            // The timeouts and the cookie store are applied after the try, so the configured
            // client and the fallback client both get them.
            client.setCookieStore(new PersistentCookieStore(context));
            return client;
        }
    }
}
