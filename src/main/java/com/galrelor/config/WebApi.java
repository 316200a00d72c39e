/*
 * Defines the server endpoint URLs as constants built from HOST, records the HTTP method for each
 * one in HttpTypeMap, and starts requests as EJYXXApiTask objects. The class shares its simple
 * name with com.galrelor.http.WebApi, which is why BASE_URL is referenced by its full name.
 * Callers pass one of the ACTION_ URLs plus parameters and an app key to startThreadRequest and
 * receive the running task.
 */
package com.galrelor.config;

import android.content.Context;

import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.http.EJYXXApiTask;

import java.util.HashMap;
import java.util.Map;

public class WebApi {
    /**
     * 域名
     */
    public static final String HOST = com.galrelor.http.WebApi.BASE_URL.replaceAll("/$", "");

    /**
     * post请求方式
     */
    private static final String POST_METHOD = "post";

    // 接口
    public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";                // 初始化
    public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";            // 更新
    public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";              // 短信服务
    public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";           // 注册
    public static final String ACTION_LOGON = HOST + "/Api/Common/Login";                 // 登录
    public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";               // 支付配置
    public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";     // 支付中心地址
    public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";           // 注销
    public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";           // 修改密码
    public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";       // 角色信息
    public static final String ACTION_SHIMING = HOST + "/Api/Member/Isshiming";           // 实名认证
    public static final String ACTION_FUSIONINIT = HOST + "/Api/Common/FusionInit";       // Fusion初始化
    public static final String ACTION_FUSIONLOGIN = HOST + "/Api/Common/FusionLogin";     // Fusion登录
    public static final String ACTION_FUSIONPAY = HOST + "/Api/Member/FusionPay";         // Fusion充值
    public static final String ACTION_PAYCALLBACK = HOST + "/Api/PayBack/VerBack";        // 支付回调

    /**
     * The map is keyed by the full URL string, so a lookup must use the exact ACTION_ constant
     * value. The static block maps all fifteen endpoints to "post". The map is public and mutable,
     * so other code can change these entries.
     */
    public static Map<String, String> HttpTypeMap = new HashMap<String, String>();

    static {
        HttpTypeMap.put(ACTION_INIT, POST_METHOD);
        HttpTypeMap.put(ACTION_UPDATE, POST_METHOD);
        HttpTypeMap.put(ACTION_SMS, POST_METHOD);
        HttpTypeMap.put(ACTION_REGISTER, POST_METHOD);
        HttpTypeMap.put(ACTION_LOGON, POST_METHOD);
        HttpTypeMap.put(ACTION_GETPAY, POST_METHOD);
        HttpTypeMap.put(ACTION_CENTERTOPAY, POST_METHOD);
        HttpTypeMap.put(ACTION_LOGINOUT, POST_METHOD);
        HttpTypeMap.put(ACTION_RESETPWD, POST_METHOD);
        HttpTypeMap.put(ACTION_ROLEINFO, POST_METHOD);
        HttpTypeMap.put(ACTION_SHIMING, POST_METHOD);
        HttpTypeMap.put(ACTION_FUSIONINIT, POST_METHOD);
        HttpTypeMap.put(ACTION_FUSIONLOGIN, POST_METHOD);
        HttpTypeMap.put(ACTION_FUSIONPAY, POST_METHOD);
        HttpTypeMap.put(ACTION_PAYCALLBACK, POST_METHOD);
    }


    // ------------------------- 线程请求 ------------------------
    public static ApiAsyncTask startThreadRequest(Context context, String url, ApiRequestListener apiRequestListener, HashMap<String, Object> param, String appKey) {
        // start() is called before the task is returned, so the caller receives a task that has
        // already been started rather than one it must start itself.
        ApiAsyncTask task = new EJYXXApiTask(context, url, apiRequestListener, param, appKey);
        task.start();
        return task;
    }
}
