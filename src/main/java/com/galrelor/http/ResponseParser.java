/*
 * Converts server replies into RequestResult objects with Gson. A reply whose data field is a JSON
 * object is deserialized whole into a RequestResult of the model type picked from the request
 * path; any other reply gets a bare RequestResult holding only result and msg. The stream overload
 * reads the body into a string and delegates to the string overload, and one shared instance is
 * reached through getInstance.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.PlaceOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * 服务器返回数据解析类
 */
public class ResponseParser {

    /**
     * Built with default settings, so the mapping relies on the model classes' own fields and
     * annotations.
     */
    private final Gson mGson = new Gson();

    /**
     * The JVM initializes Holder on the first call, which creates the single instance lazily.
     */
    public static ResponseParser getInstance() {
        return Holder.INSTANCE;
    }

    private ResponseParser() {
    }

    /**
     * 解析响应数据
     *
     * @param data 响应数据
     * @return 解析后的结果
     */
    @SuppressWarnings("unchecked")
    public <T> RequestResult<T> parseResponse(String requestUrl, String data) {
        // A reply whose data is an object, sent to the login path, is deserialized as
        // RequestResult of LoginInfo; the same reply with an array for data, or with no data key,
        // takes the fallback below. The text is parsed once in hasData and again on whichever
        // branch runs.
        if (hasData(data)) {
            return mGson.fromJson(data, getType(requestUrl));
        }
        RequestResult<T> result = new RequestResult<>();
        // The fallback needs both the result and msg keys; a reply missing either fails here
        // instead of returning a result.
        JsonObject jo = new JsonParser().parse(data).getAsJsonObject();
        result.setResult(jo.get("result").getAsBoolean());
        result.setMsg(jo.get("msg").getAsString());
        return result;
    }

    /**
     * 解析响应数据
     *
     * @param in 响应输入流
     * @return 解析后的结果
     */
    public <T> RequestResult<T> parseResponse(String requestUrl, InputStream in) {
        // readLine drops line breaks, so the lines are joined with nothing between them.
        StringBuilder data = new StringBuilder();
        String line;
        BufferedReader reader = null;
        try {
            // With no charset given, InputStreamReader decodes using the platform default.
            reader = new BufferedReader(new InputStreamReader(in));

            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
        } catch (IOException e) {
            // A read failure is not parsed as a reply: truncated text would give a wrong result.
            Logger.e(e);
            throw new JsonIOException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return parseResponse(requestUrl, data.toString());
    }

    /**
     * 服务器返回的 json 格式数据中, data 字段是否有数据
     */
    private boolean hasData(String data) {
        // An absent data key makes je null and a non-object value such as an array, string, number
        // or null makes getAsJsonObject throw; the catch turns each of these into false.
        JsonObject jo = new JsonParser().parse(data).getAsJsonObject();
        JsonElement je = jo.get("data");
        try {
            return je.getAsJsonObject() != null;
        } catch (Exception e) {
            return false;
        }
    }

    private Type getType(String requestUrl) {
        // requestUrl must start with WebApi.BASE_URL, because the prefix is removed by length
        // alone: BASE_URL followed by API_LOGIN leaves API_LOGIN to match. A URL shorter than the
        // prefix makes substring throw.
        String path = requestUrl.substring(WebApi.BASE_URL.length());
        switch (path) {
            case WebApi.API_INIT:
            case WebApi.API_FUSION_INIT:
                return new TypeToken<RequestResult<InitInfo>>() {
                }.getType();

            case WebApi.API_UPDATE:
                return new TypeToken<RequestResult<AppUpdateInfo>>() {
                }.getType();

            case WebApi.API_REGISTER:
            case WebApi.API_LOGIN:
            case WebApi.API_FUSION_LOGIN:
                return new TypeToken<RequestResult<LoginInfo>>() {
                }.getType();

            case WebApi.API_GET_PAY_CONFIG:
                return new TypeToken<RequestResult<PayConfig>>() {
                }.getType();

            case WebApi.API_PAY:
                return new TypeToken<RequestResult<OrderInfo>>() {
                }.getType();

            case WebApi.API_SMS:
            case WebApi.API_LOGOUT:
            case WebApi.API_ROLE_INFO:
                return new TypeToken<RequestResult<Object>>() {
                }.getType();
            case WebApi.API_FUSION_PAY:
                return new TypeToken<RequestResult<PlaceOrderInfo>>(){}.getType();
            // Paths without their own case, such as the real-name, reset-password and pay-callback
            // endpoints, deserialize data as a plain Object.
            default:
                return new TypeToken<RequestResult<Object>>() {
                }.getType();
        }
    }

    private static class Holder {
        private static final ResponseParser INSTANCE = new ResponseParser();
    }

}
