/*
 * Declares the server calls an SDK HTTP client must offer: setup, update check, verification code,
 * register and login, payment config and payment, role upload, logout, fusion init, login
 * verification and order placement, and a Google pay callback.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;

import java.util.Map;

/**
 * Every method takes the caller's Context, a map of string request parameters and a listener, and
 * returns nothing, so results reach the caller only through the listener.
 */
public interface UltimatelyApiRequest {
	void initConfig(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void checkUpdate(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void getVerifyCode(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void register(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void login(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void fbLogin(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void getPayConfig(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void pay(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void uploadRoleInfo(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void logout(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void fusionInit(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void fusionLoginVerify(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void fusionPlaceOrder(Context context, Map<String, String> map, HttpRequestListener requestListener);

	void googlePayCallback(Context context, Map<String, String> map, HttpRequestListener requestListener);

}
