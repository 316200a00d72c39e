/*
 * Holds the server endpoint paths and builds full request URLs by prefixing them with BASE_URL.
 * BASE_URL is chosen once, in the static block, from AppConfig.isOverseas(), and each getter
 * concatenates at call time. ResponseParser strips this same prefix and switches on these path
 * constants to pick a reply model, so a path changed here changes both the request URL and how its
 * reply is parsed.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;

public class WebApi {
    /**
     * These paths are compile-time constants, so ResponseParser can use them as case labels, and
     * reading one does not run the static block.
     */
    public static final String API_INIT = "Api/Common/SdkInit";
    public static final String API_UPDATE = "Api/Common/SdkUpdate";
    public static final String API_SMS = "Api/Common/RequestSMS";
    public static final String API_REGISTER = "Api/Common/Register";
    public static final String API_LOGIN = "Api/Common/Login";
    public static final String API_FB_LOGIN = "Api/Common/FBLogin";
    public static final String API_RESET_PWD = "Api/Common/ResetPwd";
    public static final String API_GET_PAY_CONFIG = "Api/Member/GetPay";
    public static final String API_PAY = "Api/Member/CenterToPay";
    public static final String API_LOGOUT = "Api/Member/Loginout";
    public static final String API_ROLE_INFO = "Api/Rolemember/Roleinfo";
    public static final String API_REAL_NAME = "Api/Member/Isshiming";
    public static final String API_FUSION_INIT = "Api/Common/FusionInit";
    public static final String API_FUSION_LOGIN = "Api/Common/FusionLogin";
    public static final String API_FUSION_PAY_CALLBACK = "Api/PayBack/VerBack";
    public static final String API_GOOGLE_PAY_CALLBACK = "Api/Google/payBack";
    public static final String API_FUSION_PAY = "Api/Member/FusionPay";

    /**
     * Not final, so it can be reassigned after class load; the getters and ResponseParser.getType
     * then use the new value.
     */
    public static String BASE_URL;

    static {
        // Runs when WebApi is first initialized, for example on the first read of BASE_URL or call
        // of a getter, so isOverseas must already give its final answer by then.
        if ((AppConfig.isOverseas())) {
            BASE_URL = "https://api.overseas-sdk.example/";
        } else {
            BASE_URL = "https://api.sdk-server.example/";
        }
    }

    /**
     * Both base values end in a slash, so the result is BASE_URL followed directly by
     * Api/Common/SdkInit with no separator added.
     */
    public static String getApiInit() {
        return BASE_URL + API_INIT;
    }

    public static String getApiUpdate() {
        return BASE_URL + API_UPDATE;
    }

    public static String getApiSms() {
        return BASE_URL + API_SMS;
    }

    public static String getApiRegister() {
        return BASE_URL + API_REGISTER;
    }

    public static String getApiLogin() {
        return BASE_URL + API_LOGIN;
    }

    public static String getApiFbLogin() {
        return BASE_URL + API_FB_LOGIN;
    }

    public static String getApiGetPayConfig() {
        return BASE_URL + API_GET_PAY_CONFIG;
    }

    public static String getApiPay() {
        return BASE_URL + API_PAY;
    }

    public static String getApiLogout() {
        return BASE_URL + API_LOGOUT;
    }

    public static String getApiResetPwd() {
        return BASE_URL + API_RESET_PWD;
    }

    public static String getApiRoleInfo() {
        return BASE_URL + API_ROLE_INFO;
    }

    public static String getApiRealName() { return BASE_URL + API_REAL_NAME; }

    public static String getApiFusionInit() { return BASE_URL + API_FUSION_INIT; }

    public static String getApiFusionLogin() { return BASE_URL + API_FUSION_LOGIN; }

    public static String getApiFusionPay() { return  BASE_URL + API_FUSION_PAY; }

     public static String getApiSdkPayCallback() { return BASE_URL + API_FUSION_PAY_CALLBACK; }

    public static String getApiGooglePayCallback() { return BASE_URL + API_GOOGLE_PAY_CALLBACK; }
}
