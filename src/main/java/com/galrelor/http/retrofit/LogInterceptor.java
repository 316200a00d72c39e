/*
 * Application-level OkHttp interceptor that records each call. It captures the request body as
 * text, lets the call proceed and reads the whole response body into a string. It then packs URL,
 * method, decoded params, status and timing into an HttpLogDetails for the IHttpLog given at
 * construction, and returns the response with a rebuilt body. The class is itself an IHttpLog that
 * forwards to that delegate.
 */
package com.galrelor.http.retrofit;

import com.galrelor.fusion_base.utils.StringUtil;
import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.commons.codec.Charsets;

/**
 * @ClassName LogInterceptor
 * @Description retrofit 网路日志拦截器
 */

public class LogInterceptor implements Interceptor, IHttpLog {
    /**
     * Delegate that receives each record; when it is null, logging does nothing while requests
     * still pass through.
     */
    private IHttpLog mLog;

    public LogInterceptor(IHttpLog log) {
        this.mLog = log;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();

        long startTime = System.currentTimeMillis();

        String params = getRequestParams(requestBody);
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = response.body();
        String rawResp = responseBody.string();

        // In milliseconds, spanning reading the params, the network exchange and buffering the
        // full response body.
        long elapsedTime = System.currentTimeMillis() - startTime;
        HttpLogDetails details = new HttpLogDetails();
        details
                .setUrl(request.url().toString())
                .setMethod(request.method())
                .setParams(URLDecoder.decode(params, "utf-8"))
                .setMessage(response.message())
                .setCode(String.valueOf(response.code()))
                .setResponse(StringUtil.smartUnicodeToString(rawResp))
                .setElapsedTime(elapsedTime);
        log(details);
        // the body was consumed above, so hand a fresh copy to the caller
        return response.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), rawResp))
                .build();
    }

    private String getRequestParams(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        if (null != body) {
            body.writeTo(buffer);
            MediaType mediaType = body.contentType();
            // charset(UTF_8) falls back to UTF-8 when the type names no charset, e.g.
            // application/x-www-form-urlencoded, so null here means only that the body has no
            // content type.
            Charset charset = null != mediaType ? mediaType.charset(Charsets.UTF_8) : null;
            if (null != charset) {
                return buffer.readString(charset);
            }
        }
        return null;
    }

    @Override
    public void log(HttpLogDetails details) {
        if (null != mLog) mLog.log(details);
    }
}
