/*
 * Runs one API call with Apache HttpClient and reports the outcome to an ApiRequestListener on the
 * calling thread. run builds the request, executes it and parses a 200 body through
 * ApiResponseFactory. Any other status or exception becomes an Integer code that onPostExecute
 * sends to onError. All tasks share one persistent cookie store, and each task's client is shut
 * down after its single request.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.config.WebApi;
import com.galrelor.utils.PersistentCookieStore;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * 网络请求类
 */
public class EJYXXApiTask extends ApiAsyncTask {
    /**
     * Static and created lazily from the first task's context, so every later task reuses it
     * whatever context it was given.
     */
    private static CookieStore cookieStore = null;
    private Context mContext;
    private String webApi;
    Object result = null;
    HttpResponse response = null;
    HttpUriRequest request = null;
    private String appKey;
    private ApiRequestListener listener;
    private HashMap<String, Object> parameter;
    private DefaultHttpClient client;
    /**
     * 0 and 1 cannot clash with real HTTP status codes, which have three digits, so onError
     * receivers can tell them apart.
     */
    public static final int TIMEOUT_ERROR = 0;
    public static final int BUSSINESS_ERROR = 1;

    public EJYXXApiTask(Context context,
                        String webApi,
                        ApiRequestListener listener,
                        HashMap<String, Object> parameter,
                        String appKey) {

        this.webApi = webApi;
        this.listener = listener;
        this.parameter = parameter;
        this.appKey = appKey;
        this.mContext = context;
        setHttpClient();
    }

    @Override
    public void run() {
        // doInBackground and onPostExecute run in sequence on whatever thread calls run.
        onPostExecute(doInBackground());
    }

    /***
     * @return
     *         200时返回解析结果，否则返回状态码、TIMEOUT_ERROR（网络）或 BUSSINESS_ERROR（其他异常）
     */
    private Object doInBackground() {

        try {
            request = ApiRequestFactory.getRequest(webApi, WebApi.HttpTypeMap.get(webApi), parameter, appKey);
            response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == responseCode) {
                result = ApiResponseFactory.handleResponse(webApi, response);
                return result;
            } else {
                // Non-200 responses are not parsed; the status code itself becomes the result.
                request.abort();
                return responseCode;// 请求失败
            }
        } catch (IOException e) {
            // Any IOException lands here, not only a timeout.
            return TIMEOUT_ERROR;// 请求超时
        } catch (Exception e) {
            return BUSSINESS_ERROR;
        } finally {

            // Runs after every return above. The request is aborted, the entity drained and the
            // client's connection manager shut down, so this client cannot serve another request.
            if (request != null) {
                request.abort();
            }
            if (response != null) {
                try {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }
    }

    private void onPostExecute(Object result) {
        if (listener != null) {
            // handleResult accepts only 200, so every Integer result (status codes, 0 and 1)
            // reaches onError. Any other value, including null from a failed parse, goes to
            // onSuccess.
            if (result instanceof Integer) {
                int statusCode = (Integer) result;
                if (!handleResult(statusCode)) {
                    listener.onError(statusCode);
                    return;
                }
            }
            listener.onSuccess(result);
        }
    }

    private boolean handleResult(int statusCode) {
        switch (statusCode) {
            case HttpStatus.SC_OK: {
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        // Clearing listener makes a later onPostExecute deliver nothing; shutting down the
        // connection manager can also make a running execute fail.
        client.getConnectionManager().shutdown();
        listener = null;
    }

    private void setHttpClient() {
        client = new DefaultHttpClient();
        HttpParams hp = client.getParams();

        // Connection timeout in milliseconds: 30000 is 30 seconds.
        hp.setParameter("http.connection.timeout", 30000);
        // 该语句能保持同一数据请求的sessionId，但是多个用户同事请求同一地址时将导致sessionId一样
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(mContext);
        }
        client.setCookieStore(cookieStore);
    }

}
