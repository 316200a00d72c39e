/*
 * Builds the parameter maps for each call the SDK makes to its server and hands each map to
 * WebApi.startThreadRequest, which returns the ApiAsyncTask that the caller gets back. A single
 * lazily created EjSDK holds one DeviceInfo, built from the Context of the first builder call and
 * reused by every later one. Most builders mix caller arguments with shared values read from
 * AppConfig at call time (SDK_VERSION, sessionId, token, and in the callbacks appId and appKey),
 * so those values must already be set when a request is built. The two callback methods parse JSON
 * first; on a parse failure they report BUSSINESS_ERROR to the listener and return null without
 * starting a request.
 */
package com.galrelor.sdk;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.config.WebApi;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.http.EJYXXApiTask;
import com.galrelor.log.Logger;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EjSDK {

	/**
	 * Written into the "device" key by every start* builder, and so also by payCallback2 through
	 * startFusionLogin; payCallback does not send it.
	 */
	private static int DEVICE = 1;

	/**
	 * The one shared instance; get() creates it on first use and returns the same object on every
	 * later call.
	 */
	private static EjSDK instance;
	/**
	 * Created by the first builder call that finds it null, using that call's Context; later calls
	 * reuse it even when they pass a different Context, so all device values come from one
	 * DeviceInfo object.
	 */
	DeviceInfo deviceInfo;

	private EjSDK() {

	}
	/**
	 * Lazy singleton accessor: a null instance is replaced by a new EjSDK, so the private
	 * constructor runs at most once per null check that succeeds.
	 */
	public static EjSDK get() {
		if (instance == null) {
			instance = new EjSDK();
		}
		return instance;
	}

	/**
	 * 初始化方法 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * */
	public ApiAsyncTask startInit(Context context, String appId, String appKey, String ver, ApiRequestListener mListener) {

		// The same lazy check opens each start* builder, so whichever builder runs first supplies
		// the Context; payCallback never reaches it.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// A HashMap keeps no key order, so the logged text and the order the map is iterated in
		// can differ between runs.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		// Concatenating with "" turns a null argument into the four-character string "null"
		// instead of a null value; the same holds for every "+ \"\"" in this class, while appId
		// and SDK_VERSION are put in without it.
		params.put("ver", ver + "");
		params.put("device", DEVICE+"");// 设备编号
		params.put("udid", deviceInfo.getUuid() + "");// 设备udid
		params.put("imei", deviceInfo.getImei() + "");// imei
		params.put("screen", deviceInfo.getDeviceScreen() + "");// 设备分辨率

		params.put("serial", deviceInfo.getSerialId() + "");// serialid

		params.put("mobile", deviceInfo.getNativePhoneNumber() + "");// 本机号码

		params.put("systeminfo", deviceInfo.getSystemInfo() + "");//系统版本

		// Milliseconds since the epoch as a decimal string; two requests built within the same
		// millisecond carry the same requestid.
		params.put("requestid", System.currentTimeMillis()+"");

		params.put("sysversion", deviceInfo.getSystemVer() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");

		params.put("model", deviceInfo.getModel() + "");

		params.put("imsi", deviceInfo.getImsi() + "");

		params.put("mac", deviceInfo.getMac() + "");

		// idfa, idfv and ua are always sent as empty strings from this builder, and iscrack always
		// as "1".
		params.put("idfa", "");

		params.put("idfv", "");

		params.put("iscrack", "1");

		params.put("ua", "");

		Logger.d("init params: %s", params.toString());
		// appKey travels as a separate argument and is never put into the map; the returned task
		// is whatever startThreadRequest gives back.
		return WebApi.startThreadRequest(context, WebApi.ACTION_INIT, mListener, params, appKey);
	}

	/**
	 * 检查更新 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * */
	public ApiAsyncTask startUpdateApp(Context context, String appId, String appKey, String ver, ApiRequestListener mListener) {
		// Sends a smaller map than startInit: no udid or other hardware fields, only app and
		// session identifiers.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis()+"");
		params.put("sessid",AppConfig.sessionId +"");
		// Unlike the other builders, token is put in without "+ \"\"", so a null AppConfig.token
		// stays null in the map rather than becoming "null".
		params.put("token", AppConfig.token);
		return WebApi.startThreadRequest(context, WebApi.ACTION_UPDATE, mListener, params, appKey);
	}

	/**
	 * 请求短信验证码 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * mobile-手机号码 type-发送验证码(0:注册,2:找回密码)
	 * */
	public ApiAsyncTask startRequestSMS(Context context, String appId, String appKey, String ver, String mobile, String type, ApiRequestListener mListener) {

		// Besides the shared identifiers, only the caller's mobile number and type are added; both
		// are copied as strings without checking.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		// This "mobile" is the caller's argument, not the device number that startInit sends under
		// the same key.
		params.put("mobile", mobile + "");
		params.put("type", type + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_SMS, mListener, params, appKey);
	}

	/**
	 * 用户注册 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * username-用户名 password-密码 verifycode-验证码 visitor-游客
	 * */
	public ApiAsyncTask startRegister(Context context, String appId, String appKey, String ver, String username, String password, String verifycode, String visitor, ApiRequestListener mListener) {
		// sessid and token are read from AppConfig when this runs, so a register built before they
		// are set sends "null" for each of them.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		// The server key is "uname" although the argument is username; the same key is used by
		// startLogon.
		params.put("uname", username + "");
		params.put("password", password + "");
		params.put("verifycode", verifycode + "");
		params.put("visitor", visitor + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_REGISTER, mListener, params, appKey);
	}

	/**
	 * 用户登录 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * username-用户名 password-密码
	 * */
	public ApiAsyncTask startLogon(Context context, String appId, String appKey, String ver, String username, String password, ApiRequestListener mListener) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Builds the same shared identifiers as startRegister plus uname and password, without
		// verifycode or visitor.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		params.put("uname", username + "");
		params.put("password", password + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_LOGON, mListener, params, appKey);
	}

	/**
	 * 获取支付渠道 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * platform-切换支付渠道,所有渠道都返回
	 * */
	public ApiAsyncTask startGetPay(Context context, String appId, String appKey, String ver, String platform, ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		// platform is the only request-specific value this builder adds to the shared identifiers.
		params.put("platform", platform + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_GETPAY, mListener, params, appKey);
	}

	/**
	 * 充值 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * uid-用户id amount-支付金额(分) paytarget-支付渠道账号 paychar-支付渠道序列
	 * pwd-校验值 billno-订单号
	 * extrainfo-ttid(渠道) subject-商品描述 serverid-服务器id(充值时候可以不填)
	 * istest-是否测试订单(1:测试订单,0:正常订单) rolename-角色名 rolelevel-角色等级 roleid-角色id
	 * */
	public ApiAsyncTask startCenterToPay(Context context, String appId, String appKey, String ver,
			String uid, String amount, String paytarget, String paychar, String pwd, String billno, String extrainfo, String subject, String serverid, String istest, String rolename, String rolelevel,
			String roleid, ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// All seventeen caller strings are copied as-is; amount is passed as text and never
		// parsed, so a value such as "600" reaches the server exactly as given.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", paytarget + "");
		params.put("paychar", paychar + "");
		params.put("pwd", pwd + "");
		params.put("billno", billno + "");
		params.put("extrainfo", extrainfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverid + "");
		params.put("istest", istest + "");
		params.put("rolename", rolename + "");
		params.put("rolelevel", rolelevel + "");
		params.put("roleid", roleid + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY, mListener, params, appKey);
	}

	/**
	 * 退出帐号 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * */
	public ApiAsyncTask startLoginout(Context context, String appId, String appKey, String ver, ApiRequestListener mListener) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Sends only the shared identifiers, with no user-specific argument.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_LOGINOUT, mListener, params, appKey);
	}

	/**
	 * 重置密码 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * mobile-手机号码 verifycode-验证码
	 * */
	public ApiAsyncTask startResetPwd(Context context, String appId, String appKey, String ver, String mobile, String verifycode, ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Only mobile and verifycode are added; no new password is part of this map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		params.put("mobile", mobile + "");
		params.put("verifycode", verifycode + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_RESETPWD, mListener, params, appKey);
	}

	/**
	 * 追加角色接口 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * uid-用户id serverid-服务器id servername-服务器名 roleid-角色id
	 * rolename-角色名 rolelevel-角色等级
	 * */
	public ApiAsyncTask startRoleinfo(Context context, String appId, String appKey, String ver, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel,
			ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// This map leaves out sdkversion, pkversion, requestid and token, which the other start*
		// builders send, and adds an empty idfa instead.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");

		params.put("serverid", serverid + "");

		params.put("servername", servername + "");

		params.put("roleid", roleid + "");

		params.put("sessid", AppConfig.sessionId + "");

		params.put("uid", uid + "");

		params.put("idfa", "");

		params.put("rolename", rolename + "");
		params.put("rolelevel", rolelevel + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_ROLEINFO, mListener, params, appKey);
	}

	/**
	 * 移动短信点卡 appId-商户标识 appKey-加密标识 ver-该商户的平台渠道该表(0:官方,自定义渠道从100开始)
	 * uid-用户id amount-支付金额(分) paytarget-支付渠道账号 paychar-支付渠道序列
	 * pwd-校验值 billno-订单号
	 * extrainfo-ttid(渠道) subject-商品描述 serverid-服务器id(充值时候可以不填)
	 * istest-是否测试订单(1:测试订单,0:正常订单) rolename-角色名 rolelevel-角色等级 roleid-角色id
	 * */
	public ApiAsyncTask startsmsPay(Context context, String appId, String appKey, String ver, String uid, String amount,
			String paytarget, String paychar, String pwd, String billno, String extrainfo, String subject,
			String serverid, String istest, String rolename, String rolelevel, String roleid, ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Puts the same keys as startCenterToPay and, on return, passes the same
		// ACTION_CENTERTOPAY action, so the two requests are built identically.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", paytarget + "");
		params.put("paychar", paychar + "");
		params.put("pwd", pwd + "");
		params.put("billno", billno + "");
		params.put("extrainfo", extrainfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverid + "");
		params.put("istest", istest + "");
		params.put("rolename", rolename + "");
		params.put("rolelevel", rolelevel + "");
		params.put("roleid", roleid + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY, mListener, params, appKey);
	}

	//实名接口
	public ApiAsyncTask startShiming(Context context, String appId, String appKey,  ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Sends neither ver nor udid, unlike the other start* builders, and takes no ver argument.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);

		params.put("device", DEVICE+"");

		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_SHIMING, mListener, params, appKey);
	}

	/**
	 * 融合初始化 appId-商户标识 appKey-加密标识 ver-ttid(0:官方,自定义渠道从100开始)
	 * */
	public ApiAsyncTask startFusionInit(Context context, String appId, String appKey, String ver, ApiRequestListener mListener) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Collects the same keys and fixed values as startInit but posts them to ACTION_FUSIONINIT
		// and writes no log line.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");
		params.put("device", DEVICE+"");// 设备编号
		params.put("udid", deviceInfo.getUuid() + "");// 设备udid
		params.put("imei", deviceInfo.getImei() + "");// imei
		params.put("screen", deviceInfo.getDeviceScreen() + "");// 设备分辨率

		params.put("serial", deviceInfo.getSerialId() + "");// serialid

		params.put("mobile", deviceInfo.getNativePhoneNumber() + "");// 本机号码

		params.put("systeminfo", deviceInfo.getSystemInfo() + "");

		params.put("requestid", System.currentTimeMillis()+"");

		params.put("sysversion", deviceInfo.getSystemVer() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");

		params.put("model", deviceInfo.getModel() + "");

		params.put("imsi", deviceInfo.getImsi() + "");

		params.put("mac", deviceInfo.getMac() + "");

		params.put("idfa", "");

		params.put("idfv", "");

		params.put("iscrack", "1");

		params.put("ua", "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONINIT, mListener, params, appKey);
	}

	/**
	 * 融合登录 appId-商户标识 appKey-加密标识 ver-ttid(0:官方,自定义渠道从100开始)
	 * verinfo - 第三方登录返回的用户login token
	 * */
	public ApiAsyncTask startFusionLogin(Context context, String appId, String appKey, String ver, String verinfo, ApiRequestListener mListener) {

		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		// verinfo is forwarded as given; payCallback2 passes a one-element JSON array string here.
		params.put("verinfo", verinfo + "");

		// 只记录参数名,不输出 token/sessid 等凭据
		Logger.d("login params: %s", params.keySet().toString());
		return WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONLOGIN, mListener, params, appKey);
	}

	/**
	 * 融合支付 appId-商户标识 appKey-加密标识 ver-ttid(0:官方,自定义渠道从100开始)
	 * verinfo - 第三方登录返回的用户login token
	 * amount-支付金额(分)
	 * billno-支付订单号 extrainfo-发送给渠道sdk的支付参数;
	 * istest-是否测试订单(1:测试订单,0:正常订单) rolename-角色名 rolelevel-角色等级 roleid-角色id
	 * */
	public ApiAsyncTask startFusionPay(Context context, String appId, String appKey, String ver,
			String verinfo, String billno, String amount, String extrainfo, String serverid, String istest,
			String rolename, String rolelevel, String roleid, ApiRequestListener mListener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// Adds verinfo and the order fields to the shared identifiers; unlike startCenterToPay, it
		// has no uid, paytarget, paychar, pwd or subject.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appId);
		params.put("ver", ver + "");

		params.put("device", DEVICE+"");

		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", AppConfig.SDK_VERSION);
		params.put("pkversion", deviceInfo.getAppVersion() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", AppConfig.sessionId + "");
		params.put("token", AppConfig.token + "");

		params.put("verinfo", verinfo + "");

		params.put("billno", billno + "");
		params.put("amount", amount + "");
		params.put("extrainfo", extrainfo + "");
		params.put("serverid", serverid + "");
		params.put("istest", istest + "");
		params.put("rolename", rolename + "");
		params.put("rolelevel", rolelevel + "");
		params.put("roleid", roleid + "");

		return WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONPAY, mListener, params, appKey);
	}

	/**
	 * 渠道仅提供异步回调接口或回调中缺少部分订单信息
	 * verParam json格式的string data数据
	 * verModule 渠道标识
	 * zoneId 发送给渠道的zoneid(支付时候传入)
	 * billno 订单号
	 * verParam 不是json时不发请求, mListener.onError(BUSSINESS_ERROR), 返回null
	 * */
	public ApiAsyncTask payCallback(Context context,
			String verParam, String verModule, String zoneId, String billno,
			ApiRequestListener mListener) {

		// Does not touch deviceInfo and takes appid from AppConfig.appId, so this works before any
		// start* call but needs AppConfig filled in.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", AppConfig.appId);
		params.put("zoneId", zoneId);
		params.put("vermodule", verModule);
		params.put("billno", billno);

		JSONObject verParamJson;
		try {
			// Any text that is not a JSON object throws JSONException here, which leads to the
			// error branch below before any request is made.
			verParamJson = new JSONObject(verParam);
			Iterator<String> iter = verParamJson.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				// Values keep their parsed JSON types (number, boolean, nested object or array),
				// which is why the map holds Object rather than String.
				Object value = verParamJson.get(key);
				// Keys from verParam go in after the fixed ones and replace them on a clash: with
				// billno "B1" and verParam {"billno":"B2"}, the map sends "B2".
				params.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The listener is called on the calling thread before the method returns null, so
			// callers must handle both the callback and a null task.
			mListener.onError(EJYXXApiTask.BUSSINESS_ERROR);
			return null;
		}

		// Uses AppConfig.appKey rather than an argument, matching the appid taken from AppConfig
		// above.
		return WebApi.startThreadRequest(context, WebApi.ACTION_PAYCALLBACK, mListener, params, AppConfig.appKey);
	}

	/**
	 * verinfoJson 渠道登录验证返回的数据 json格式字符串,包装为数组后作为 verinfo 发起融合登录
	 * 不是json时不发请求, mListener.onError(BUSSINESS_ERROR), 返回null
	 * */
	public ApiAsyncTask payCallback2(Context context, String verinfoJson, ApiRequestListener mListener){
        // Wraps the channel's JSON object in a one-element array: {"uid":"7"} becomes
        // [{"uid":"7"}], which is sent as verinfo.
        JSONArray verinfoJsonArray = new JSONArray();
        try {
        	// Parsing validates verinfoJson as a JSON object; an array or plain text fails here
        	// and goes to the error branch.
        	verinfoJsonArray.put(new JSONObject(verinfoJson));
		} catch (JSONException e) {
			e.printStackTrace();
			// Reports BUSSINESS_ERROR and returns null without calling startFusionLogin, so no
			// task exists for the caller to track.
			mListener.onError(EJYXXApiTask.BUSSINESS_ERROR);
			return null;
		}
		// Delegates to startFusionLogin with the app id and key from AppConfig and the ver value
		// from Utils.getAgent, so that method's log line and deviceInfo set-up also apply here.
		return this.startFusionLogin(context,
				AppConfig.appId, AppConfig.appKey, Utils.getAgent(context), verinfoJsonArray.toString(), mListener);
	}
}
