/*
 * Retrofit converter factory that parses the bodies of RequestResult methods annotated with @POST
 * through ResponseParser.
 */
package com.galrelor.http.retrofit;

import com.galrelor.http.ResponseParser;
import com.galrelor.http.WebApi;
import com.galrelor.model.response.RequestResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.POST;

/**
 * 把响应交给 ResponseParser 解析，请求地址取自接口方法的 @POST 路径
 */
public class ResponseConverterFactory extends Converter.Factory {

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    private ResponseConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so other converter
        // factories are tried; only RequestResult return types are taken, and only from methods
        // with @POST.
        if (getRawType(type) != RequestResult.class) {
            return null;
        }
        for (Annotation annotation : annotations) {
            if (annotation instanceof POST) {
                // The full URL is BASE_URL plus the @POST path, so @POST("user/login") gives
                // BASE_URL + "user/login", which is handed to the parser with the body.
                return new ResponseConverter(WebApi.BASE_URL + ((POST) annotation).value());
            }
        }
        return null;
    }

    private static class ResponseConverter implements Converter<ResponseBody, RequestResult<Object>> {

        private final String mUrl;

        ResponseConverter(String url) {
            mUrl = url;
        }

        @Override
        public RequestResult<Object> convert(ResponseBody value) throws IOException {
            try {
                // The whole body is read as one string, and finally closes it even when parsing
                // throws.
                return ResponseParser.getInstance().parseResponse(mUrl, value.string());
            } finally {
                value.close();
            }
        }
    }
}
