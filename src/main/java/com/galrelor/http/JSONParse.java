/*
 * Turns the server's JSON reply strings into the app's model objects, one static method per kind
 * of reply. Every method has the same shape: it copies the top-level result flag and msg text into
 * a fresh model, and reads the nested data object only when result is true. Keys read through opt
 * getters fall back to empty string, false, 0 or NaN instead of throwing, so a sparse reply yields
 * a model with blank fields rather than an error. Each method returns its model typed as Object,
 * so the caller must cast to the matching class, and parseGetPay also writes to the shared
 * AppConfig.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;
import com.galrelor.model.CodeMsg;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.Msg;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.model.PayData;
import com.galrelor.model.PayMsg;
import com.galrelor.model.Reward;
import com.galrelor.model.UpdateApp;
import com.galrelor.model.Valid;
import com.galrelor.sdk.fusion.entity.FusionPay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {

	/**
	 * Builds an InitMsg whose data fields are filled only on success; on a failed reply they keep
	 * whatever defaults InitMsg gives them.
	 */
	public static Object parseInitMsg(String data) throws JSONException {
		InitMsg initMsg = new InitMsg();
		JSONObject jsonObject = new JSONObject(data);
		// optBoolean gives false when result is absent or cannot be read as a boolean, so such a
		// reply takes the failure path in every method here.
		boolean boo = jsonObject.optBoolean("result");
		initMsg.setResult(boo);
		initMsg.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			initMsg.setToken(jsonData.optString("token"));
			initMsg.setSessid(jsonData.optString("sessid"));
			initMsg.setQq(jsonData.optString("qq"));
			initMsg.setPhone(jsonData.optString("phone"));
			initMsg.setFpwd(jsonData.optString("fpwd"));
			initMsg.setDscret(jsonData.optString("dscret"));
			initMsg.setLibaofloat(jsonData.optString("libaofloat"));
			initMsg.setUserfloat(jsonData.optString("userfloat"));
			initMsg.setServicefloat(jsonData.optString("servicefloat"));
			initMsg.setTuijianfloat(jsonData.optString("tuijianfloat"));
			initMsg.setLibaonew(jsonData.optString("libaonew"));
			initMsg.setServicenew(jsonData.optString("servicenew"));
			// The JSON key agree feeds the terms-of-service field; key and setter names differ
			// here.
			initMsg.setTermsofservice(jsonData.optString("agree"));
		}

		return initMsg;

	}

	/**
	 * Builds an UpdateApp from an update-check reply; announcemenstatus and newversion are read as
	 * booleans and become false when missing.
	 */
	public static Object parseUpdateApp(String data) throws JSONException {
		UpdateApp updateApp = new UpdateApp();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		updateApp.setResult(boo);
		updateApp.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			updateApp.setAnnouncemenstatus(jsonData.optBoolean("announcemenstatus"));
			updateApp.setAnnouncementurl(jsonData.optString("announcementurl"));
			updateApp.setUpdatecontent(jsonData.optString("updatecontent"));
			updateApp.setNewversion(jsonData.optBoolean("newversion"));
			updateApp.setVersionurl(jsonData.optString("versionurl"));
			// Unlike every other field in this file, updatetype uses getString, so a success reply
			// without that key throws JSONException out of this method instead of giving an empty
			// string.
			updateApp.setUpdatetype(jsonData.getString("updatetype"));
		}
		return updateApp;
	}

	/**
	 * Returns a CodeMsg carrying data.code on success; on failure only result and msg are set.
	 */
	public static Object parseRequestSMS(String data) throws JSONException {
		CodeMsg msg = new CodeMsg();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		msg.setResult(boo);
		msg.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			msg.setCode(jsonData.optString("code"));
		}
		return msg;
	}

	/**
	 * Fills a LoginMessage from an account reply; the keys service and tuijian map to the service
	 * and tuijian URL setters, and time and valid are kept as strings.
	 */
	public static Object parseRegister(String data) throws JSONException {
		LoginMessage loginMessage = new LoginMessage();
		JSONObject jsonObject = new JSONObject(data);
		boolean result = jsonObject.optBoolean("result");
		loginMessage.setResult(result);
		loginMessage.setMsg(jsonObject.optString("msg"));
		if (result) {
			JSONObject jsonObject2 = jsonObject.optJSONObject("data");
			loginMessage.setGametoken(jsonObject2.optString("gametoken"));
			loginMessage.setTime(jsonObject2.optString("time"));
			loginMessage.setUid(jsonObject2.optString("uid"));
			loginMessage.setUserurl(jsonObject2.optString("userurl"));
			loginMessage.setOrderurl(jsonObject2.optString("orderurl"));
			loginMessage.setUname(jsonObject2.optString("uname"));
			loginMessage.setPwd(jsonObject2.optString("pwd"));
			loginMessage.setLibaourl(jsonObject2.optString("libaourl"));
			loginMessage.setServiceurl(jsonObject2.optString("service"));
			loginMessage.setTuijianurl(jsonObject2.optString("tuijian"));
			loginMessage.setValid(jsonObject2.optString("valid"));
			loginMessage.setGameurl(jsonObject2.optString("gameurl"));
			loginMessage.setAccountId(jsonObject2.optString("accountId"));
		}
		return loginMessage;
	}

	/**
	 * Builds the pay configuration: scalar amounts from data, then one PayData per paylist entry
	 * and one Reward per reward entry, in array order. The two lists are created before the result
	 * check, so on failure they are never attached to the config.
	 */
	public static Object parseGetPay(String data) throws JSONException {
		PayConfig paConfig = new PayConfig();
		List<PayData> payList = new ArrayList<PayData>();
		List<Reward> reward = new ArrayList<Reward>();
		JSONObject jsonObject = new JSONObject(data);
		boolean result = jsonObject.optBoolean("result");
		paConfig.setResult(result);
		paConfig.setMsg(jsonObject.optString("msg"));
		if (result) {
			JSONObject jsonObject2 = jsonObject.optJSONObject("data");
			// glod, money and rate are read as ints; a missing or non-numeric value becomes 0.
			paConfig.setGlod(jsonObject2.optInt("glod"));
			paConfig.setMoney(jsonObject2.optInt("money"));
			paConfig.setRate(jsonObject2.optInt("rate"));
			paConfig.setActivity(jsonObject2.optString("activity"));
			// Side effect: overwrites the global AppConfig.platformPayUrl on every successful parse, with ""
			// when purl is missing.
			AppConfig.platformPayUrl = jsonObject2.optString("purl");
			// A success reply must include both the paylist and reward arrays, and each of their
			// elements must be a JSON object for the casts in the loops.
			JSONArray jsonArray = jsonObject2.optJSONArray("paylist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				PayData pd = new PayData();
				// overdrawn is read as a long, while a reward's amount is an int and its award a
				// double, for example an award of 0.05 stays 0.05 and a missing award becomes NaN.
				pd.setOverdrawn(obj.optLong("overdrawn"));
				pd.setPaychar(obj.optString("paychar"));
				pd.setPayname(obj.optString("payname"));
				payList.add(pd);
			}
			paConfig.setPaylist(payList);
			JSONArray jsonArrayre = jsonObject2.optJSONArray("reward");
			for (int i = 0; i < jsonArrayre.length(); i++) {
				JSONObject obj = (JSONObject) jsonArrayre.opt(i);
				Reward rd = new Reward();
				rd.setAmount(obj.optInt("amount"));
				rd.setAward(obj.optDouble("award"));
				reward.add(rd);
			}
			paConfig.setReward(reward);
			return paConfig;
		}
		return paConfig;
	}

	/**
	 * Returns a PayMsg; PayUrl and Billno use capitalised keys, and a success reply with no data
	 * object leaves both unset.
	 */
	public static Object parseCenterToPay(String data) throws JSONException {
		PayMsg paymsg = new PayMsg();
		JSONObject jsonObject = new JSONObject(data);
		boolean result = jsonObject.optBoolean("result");
		paymsg.setResult(result);
		paymsg.setMsg(jsonObject.optString("msg"));
		if (result) {
			JSONObject jsonObject2 = jsonObject.optJSONObject("data");
			if (jsonObject2!=null) {
				paymsg.setPayUrl(jsonObject2.optString("PayUrl"));
				paymsg.setBillno(jsonObject2.optString("Billno"));
			}
		}
		return paymsg;
	}

	/**
	 * A logout reply carries no data, so only result and msg are copied.
	 */
	public static Object parseLoginout(String data) throws JSONException {
		Msg msg = new Msg();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		msg.setResult(boo);
		msg.setMsg(jsonObject.optString("msg"));
		return msg;
	}

	/**
	 * Reads an order reply at two nested levels: PayUrl and Billno from data, then mz, oid,
	 * sessid, spid, spurl, wzm and sign from data.extinfo. Each level is skipped when absent, so
	 * the model can come back with only the outer fields filled.
	 */
	public static Object parseCenteMsmPay(String data) throws JSONException {
		MsmPay msmPay = new MsmPay();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		msmPay.setResult(boo);
		msmPay.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject jsonData= jsonObject.optJSONObject("data");
			if (jsonData!=null) {
				msmPay.setPayurl(jsonData.optString("PayUrl"));
				msmPay.setBillno(jsonData.optString("Billno"));
				JSONObject jsonMsmdata= jsonData.optJSONObject("extinfo");
				if (jsonMsmdata!=null) {
					msmPay.setMz(jsonMsmdata.optString("mz"));
					msmPay.setOid(jsonMsmdata.optString("oid"));
					msmPay.setSessid(jsonMsmdata.optString("sessid"));
					msmPay.setSpid(jsonMsmdata.optString("spid"));
					msmPay.setSpurl(jsonMsmdata.optString("spurl"));
					msmPay.setWzm(jsonMsmdata.optString("wzm"));
					msmPay.setSign(jsonMsmdata.optString("sign"));
				}
			}
		}
		return msmPay;
	}

	/**
	 * Returns a Valid carrying data.valid as a string on success.
	 */
	public static Object parseRequestshiming(String data) throws JSONException {
		Valid msg = new Valid();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		msg.setResult(boo);
		msg.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			msg.setValid(jsonData.optString("valid"));
		}
		return msg;
	}
	
	/**
	 * Fills a FusionPay from a place-order reply; the JSON key order_sign maps to setOrderSign.
	 */
	public static Object parseFusionpay(String data) throws JSONException {
		FusionPay fgpay = new FusionPay();
		JSONObject jsonObject = new JSONObject(data);
		boolean boo = jsonObject.optBoolean("result");
		fgpay.setResult(boo);
		fgpay.setMsg(jsonObject.optString("msg"));
		if (boo) {
			JSONObject msgdata = jsonObject.optJSONObject("data");
			fgpay.setUid(msgdata.optString("uid"));
			fgpay.setOrderid(msgdata.optString("orderid"));
			fgpay.setPayself(msgdata.optString("payself"));
			fgpay.setPurl(msgdata.optString("purl"));
			fgpay.setOrderSign(msgdata.optString("order_sign"));
		}
		return fgpay;
	}
}
