/*
 * Holds one shared set of payment parameters and turns three EjSDK payment calls into Handler
 * messages. A caller first stores the context, app keys, order, role data and Handler with
 * handleData, then calls initRequest, CentertoMSMPayRequest or CenterToPayRequest, which read
 * those fields. Each result callback posts a numbered Message carrying either the result object or
 * an error text to that Handler.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;

public class PayRequest {
	/**
	 * Created lazily by get(). Every caller shares it, so each handleData call replaces the values
	 * that an earlier request read.
	 */
	private static PayRequest instance;
	private Context context;
	private Handler handler;
	/**
	 * The fields given "" here start non-null before handleData runs, while appId, paytarget,
	 * paychar and ver start as null.
	 */
	private String appId, appKey = "", paytarget, paychar,serverId = "", billNo ="",ver,amount="",extraInfo="",subject="",uid="",isTest="";
	private String rolename,level,roleid,pw;
	private PayRequest() {
	};

	public static PayRequest get() {
		if (instance == null) {
			instance = new PayRequest();
		}
		return instance;
	}

	/**
	 * Only stores its arguments and replaces all earlier values; nothing is sent until one of the
	 * request methods is called.
	 */
	public void handleData(Context context,String appID, String appKey ,String ver, String billNo, String uid, String amount, String paytarget, String paychar, String serverId, String extraInfo, String  subject, String isTest, String rolename, String level, String gameuid, String roleid, String pw, Handler mHandler) {
		this.context = context;
		this.appId = appID;
		this.ver = ver;
		this.appKey = appKey;
		this.paytarget = paytarget;
		this.serverId = serverId;
		this.billNo = billNo;
		this.amount = amount;
		this.paychar = paychar;
		this.extraInfo = extraInfo;
		this.subject = subject;
		this.uid = uid;
		this.isTest = isTest;
		this.handler = mHandler;
		this.rolename = rolename;
		this.level = level;
		this.roleid = roleid;
		this.pw = pw;
	}

	/**
	 * The Message is taken from the handler's own pool, so sendToTarget delivers it back to that
	 * same handler, which handles it on its Looper's thread.
	 */
	public static void sendData(int num, Object data, Handler handler) {
		Message m = handler.obtainMessage();
		m.what = num;
		m.obj = data;
		m.sendToTarget();
	}

	/**
	 * Fetches pay configuration. A true result posts code 6 carrying the PayConfig, and a false
	 * result posts code 7 with its message.
	 */
	public void initRequest(ApiAsyncTask task) {
		EjSDK.get().startGetPay(context,appId,appKey,ver,paytarget, new ApiRequestListener() {

			@Override
			public void onSuccess(Object t) {
				PayConfig pConfig = (PayConfig) t;
				if (pConfig.isResult()) {
					sendData(6, t, handler);
				} else {
					// Concatenating with "" turns a null message into the text "null" rather than
					// a null obj.
					sendData(7, "" + pConfig.getMsg(), handler);
				}
			}

			@Override
			public void onError(int statusCode) {
				sendData(7, "网络连接失败，请检查您的网络连接", handler);
			}
		});
	}

	public void CentertoMSMPayRequest(ApiAsyncTask task){
		// Sends the SMS payment with all stored fields. A true result posts code 21 with the
		// MsmPay, and a false one posts code 9 with its message.
		EjSDK.get().startsmsPay(context, appId, appKey, ver, uid, amount, paytarget, paychar, pw, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid,new ApiRequestListener() {
			@Override
			public void onSuccess(Object t) {
				// A null result is treated like a network failure and posts the same code 9 text
				// as onError.
				if (t != null) {
					MsmPay smsPay = (MsmPay) t;
					if (smsPay.isResult()) {
						sendData(21, t, handler);
					} else {
						sendData(9, smsPay.getMsg(), handler);
					}
				} else {
					sendData(9, "网络连接失败，请检查您的网络连接", handler);
				}

			}

			@Override
			public void onError(int statusCode) {
				sendData(9, "网络连接失败，请检查您的网络连接", handler);
			}
		});
    }

	public void CenterToPayRequest(ApiAsyncTask task){
		// Results are split by paytarget: "5" or "1" report success as code 8, and any other value
		// reports it as 18. Every failure and network error posts code 9.
		EjSDK.get().startCenterToPay(context, appId, appKey, ver, uid, amount, paytarget, paychar, pw, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid,new ApiRequestListener() {

			@Override
			public void onSuccess(Object t) {
				// 充值请求
                if (paytarget.equals("5")|paytarget.equals("1")) {
                	MsmPay paMsg = (MsmPay) t;
                    if (paMsg.isResult()) {
                        sendData(8, t, handler);
                    } else {
                        sendData(9, "" + paMsg.getMsg(), handler);
                    }
                } else {
                    MsmPay paMsg = (MsmPay) t;
                    if (paMsg.isResult()) {
                    	sendData(18, t, handler);
                    } else {
                    	sendData(9, "" + paMsg.getMsg(), handler);
                    }

                }
            }

			@Override
			public void onError(int statusCode) {
				sendData(9, "网络连接失败，请检查您的网络连接", handler);
			}
		});
	}
}
