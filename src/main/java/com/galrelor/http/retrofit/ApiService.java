/*
 * Declares the server endpoints the SDK calls, as a Retrofit interface. RetrofitApiRequest builds
 * a proxy from it, and each method becomes a form POST to a path under the base URL. Every method
 * takes its fields as a string map and returns a Call whose body is converted to RequestResult
 * around that endpoint's payload type.
 */
package com.galrelor.http.retrofit;

import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.PlaceOrderInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @ClassName ApiService
 * @Description api service
 */

public interface ApiService {
    /**
     * Form-encoded: each map entry is sent as one URL-encoded body field. Retrofit rejects a null
     * map, a null key or a null value with an exception when it builds the request, and for an
     * enqueued call that surfaces as a call failure.
     */
    @FormUrlEncoded
    @POST("Api/Common/SdkInit")
    Call<RequestResult<InitInfo>> initConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/SdkUpdate")
    Call<RequestResult<AppUpdateInfo>> checkUpdate(@FieldMap Map<String, String> params);

    /**
     * Paths are relative, with no leading '/', so they resolve under the base URL's own path
     * instead of replacing it.
     */
    @FormUrlEncoded
    @POST("Api/Common/FusionInit")
    Call<RequestResult<InitInfo>> fusionInit(@FieldMap Map<String, String> params);

    /**
     * Retrofit picks the converter from this declared return type, so an Object payload binds no
     * model class for the returned data.
     */
    @FormUrlEncoded
    @POST("Api/Common/RequestSMS")
    Call<RequestResult<Object>> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Register")
    Call<RequestResult<LoginInfo>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Login")
    Call<RequestResult<LoginInfo>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FBLogin")
    Call<RequestResult<LoginInfo>> fbLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FusionLogin")
    Call<RequestResult<LoginInfo>> fusionLoginVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/GetPay")
    Call<RequestResult<PayConfig>> getPayConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/CenterToPay")
    Call<RequestResult<OrderInfo>> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/FusionPay")
    Call<RequestResult<PlaceOrderInfo>> fusionPlaceOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Google/payBack")
    Call<RequestResult<Object>> googlePayCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Rolemember/Roleinfo")
    Call<RequestResult<Object>> uploadRoleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/Loginout")
    Call<RequestResult<Object>> logout(@FieldMap Map<String, String> params);
}
