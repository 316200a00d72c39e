/*
 * Routes the game SDK calls (init, login, pay, role upload, exit and the activity lifecycle)
 * either to a channel SDK loaded from application meta-data or, when none loads, to DefaultSdk. On
 * the channel path, init, login and pay first make a server request through EjSDK. Each callback
 * posts a message to a main-looper Handler, which carries the flow forward: init configures
 * AppConfig and then inits the channel, a channel login is exchanged for a game login, and a
 * server order is paid by DefaultSdk or the channel. init must run first, and login, pay and
 * logout cast the stored Context to Activity.
 */
package com.galrelor.sdk.fusion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelor.common.ApiListener;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.EJYXApplication;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PaymentInfo;
import com.galrelor.sdk.EjSDK;
import com.galrelor.sdk.fusion.entity.FusionPay;
import com.galrelor.sdk.fusion.entity.RhPymentInfo;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FusionSdk {
	/**
	 * Lazily created single instance; the constructor loads the channel class, so the first
	 * getInstatnce call fixes which path every later call takes.
	 */
	private static FusionSdk	instance		= null;
	private Context				mContext;
	private InitListener		mInitListener;
	private ApiListener			mLoginListener;
	private ApiListener			mPayListener;
	/**
	 * Set only in the constructor; null means every public method falls through to DefaultSdk.
	 */
	private ChannelSdk			mChannelSdk;
	/**
	 * JSON array text built from the last channel login result; it is sent with every pay request
	 * and stays null until a channel login reaches fusionLogin.
	 */
	private String				mChannelParams;
	private static final int	REQUEST_CODE_PRE_LOGIN	= 100;
	private PreLoginListener	mPreLoginListener;
	/**
	 * Stays empty if init is never called on the channel path or if reading the agent throws.
	 */
	private String				mAgent					= "";
	private ExitListener		mExitListener;
	/**
	 * Caller's original order, kept so the payself "1" branch can hand it to DefaultSdk unchanged.
	 */
	private PaymentInfo			mPaymentInfo;
	/**
	 * Set true when the server init returns any non-null object and reset to false if that InitMsg
	 * reports failure; checkInit consults it only when a channel SDK is loaded.
	 */
	private boolean				isInitSucc;
	/**
	 * Set after a successful server login and passed to DefaultSdk.exit.
	 */
	private boolean				isLogin;

	public static FusionSdk getInstatnce() {
		if (instance == null) {
			synchronized (FusionSdk.class) {
				if (instance == null) {
					instance = new FusionSdk();
				}
			}
		}
		return instance;
	}

	private FusionSdk() {
		loadChannelSdkClass();
	}

	private void channelPay(RhPymentInfo obj) {
		// Both channel outcomes are forwarded to mPayListener, which fusionPay stores before any
		// order reaches this method.
		mChannelSdk.pay(mContext, obj, new PayListener() {

			@Override
			public void onSuccess(String msg) {
				mPayListener.onSuccess(msg);
			}

			@Override
			public void onFailure(String code, String msg) {
				mPayListener.onSuccess(msg);
			}
		});
	}

	/**
	 * Message codes for the handler below; they only need to differ from one another.
	 */
	private static final int	CODE_INIT_SUCCESS		= 10001;
	private static final int	CODE_INIT_FAIL			= 10002;
	private static final int	CODE_LOGIN_SUCCESS		= 10003;
	private static final int	CODE_FUSION_LOGIN_SUCCESS		= 10004;
	private static final int	CODE_FUSION_PAY_SUCCESS		= 10005;
	private static final int	CODE_FUSION_PAY_FAIL		= 10006;

	/**
	 * Network callbacks may arrive on any thread, and posting here moves listener calls and Toasts
	 * onto the main looper.
	 */
	private void sendData(int what, Object data) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		msg.sendToTarget();
	}

	private Handler	handler	= new Handler(Looper.getMainLooper()) {

								@Override
								public void handleMessage(Message msg) {
                                    Object obj = msg.obj;
									switch (msg.what) {
									// Server init succeeded, so fusionInit continues with the
									// returned object.
									case CODE_INIT_SUCCESS:
										fusionInit(obj);
										break;
									case CODE_INIT_FAIL:
										// Reports to the listener given to init; obj is the
										// failure text from the request callback or the InitMsg
										// message.
										mInitListener.fail(obj.toString());
										Toast.makeText(mContext, "初始化失败" + msg.obj, Toast.LENGTH_LONG).show();
										break;
									case CODE_LOGIN_SUCCESS:
										// The channel login result string continues to the server
										// login in fusionLogin.
										fusionLogin(obj);
										break;
										// Despite the name, both successful and failed
										// LoginMessageinfo objects arrive here; after the listener
										// runs, any pre-login screen is closed.
										case CODE_FUSION_LOGIN_SUCCESS:
											if (mLoginListener != null) {
												mLoginListener.onSuccess(obj);
											}
											if (mPreLoginListener != null) {
												mPreLoginListener.close();
											}
											break;
										case CODE_FUSION_PAY_SUCCESS:
											// Anything other than an RhPymentInfo is dropped
											// without notifying the pay listener.
											if (obj instanceof RhPymentInfo) {
												final RhPymentInfo payInfo = (RhPymentInfo) obj;
												// payself "1": pay through the default SDK, otherwise through the channel
												if ("1".equals(payInfo.getPayself())) {
													// Uses the stored caller PaymentInfo rather than the
													// server-built RhPymentInfo, and requires mContext
													// to be an Activity.
													DefaultSdk.getInstance().pay((Activity) mContext, mPaymentInfo, mPayListener);
												} else if ("0".equals(payInfo.getPayself())) {
													channelPay(payInfo);
												} else {
													channelPay(payInfo);
												}
											}
											break;
										case CODE_FUSION_PAY_FAIL:
											Toast.makeText(mContext, "" + msg.obj, Toast.LENGTH_LONG).show();
											mPayListener.onSuccess(obj);
											break;
									}
								}
							};

	/**
	 * Reads a class name from application meta-data and instantiates it through ClazzUtil; a null
	 * instance is logged and returned as is.
	 */
	private Object loadClass(String metadata) {
		String className = MetaUtil.getApplicationMetaValue(EJYXApplication.getGlobalApplicationContext(), metadata);
		Logger.d("Loading class: classname=%s", className);
		Object sdk = ClazzUtil.newInstance(className);
		if (sdk == null) {
			Logger.d("Class loaded fail: classname=%s", className);
		}
		return sdk;
	}

	private void loadChannelSdkClass() {
		Object sdk = loadClass(AppConfig.CHANNEL_SDK_METADATA_NAME);
		// A null result or any object that is not a ChannelSdk leaves mChannelSdk null, which
		// selects the DefaultSdk path everywhere.
		if (sdk instanceof ChannelSdk) {
			mChannelSdk = (ChannelSdk) sdk;
		} else {
			Logger.d("渠道SDK类加载失败！");
		}
	}

	/**
	 * Stores the context and keys in static AppConfig first, because later requests read appId and
	 * appKey from there rather than from parameters.
	 */
	public void init(final Context context, final String appId, final String appKey, final InitListener listener) {
		mContext = context;
		mInitListener = listener;
		AppConfig.appId = appId;
		AppConfig.appKey = appKey;
		if (mChannelSdk == null) {
			DefaultSdk.getInstance().init(context, listener);
		} else {
			try {
				mAgent = Utils.getAgent(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.d("init: agent=%s", mAgent);
			EjSDK.get().startFusionInit(context, appId, appKey, mAgent, new ApiRequestListener() {

				@Override
				public void onSuccess(Object obj) {
					// A null response is treated as a network failure, the same as onError.
					if (obj != null) {
						isInitSucc = true;
						FusionSdk.this.sendData(CODE_INIT_SUCCESS, obj);
					} else {
						FusionSdk.this.sendData(CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
					}
				}

				@Override
				public void onError(int statusCode) {
					FusionSdk.this.sendData(CODE_INIT_FAIL, "网络连接失败，请检查您的网络连接!");
				}
			});
		}
	}

	/**
	 * The default path only needs init to have stored a context; the channel path also needs the
	 * server init. For example, with a channel SDK loaded and the init request still pending, this
	 * returns false and the caller silently does nothing.
	 */
	private boolean checkInit() {
		boolean flag = true;
		if (mContext == null) {
			flag = false;
		}
		if (flag && mChannelSdk != null) {
			flag = isInitSucc;
		}
		if (!flag) {
			Logger.i("初始化失败");
		}
		return flag;
	}

	public void login(final Activity activity, final ApiListener listener) {
		if (checkInit()) {
			if (mChannelSdk == null) {
				// On the default path the listener is handed over through a static field on
				// EJYXApi instead of being kept here.
				if (listener != null) EJYXApi.sOldLoginListener = listener;
				DefaultSdk.getInstance().login(activity);
			} else {
				if (listener != null) {
					// Passing null keeps the listener from an earlier login call.
					mLoginListener = listener;
				}
				loginHandler();
			}
		}
	}

	/**
	 * If meta-data names a pre-login activity, it is started first; otherwise the channel login
	 * runs at once with no PreLoginListener.
	 */
	private void loginHandler() {
		String classname = MetaUtil.getApplicationMetaValue(
				EJYXApplication.getGlobalApplicationContext(), "pre_login_class_name");
		Logger.d("per login: classname=%s", classname);
		if (!TextUtils.isEmpty(classname)) {
			startPreLogin(classname);
		} else {
			channelLogin(mContext, null);
		}
	}

	private void startPreLogin(String classname) {
		Intent intent = new Intent();
		// The result comes back with request code 100 to the host Activity's onActivityResult,
		// which the method there forwards to the SDKs unchanged.
		intent.setClassName(mContext.getPackageName(), classname);
		((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PRE_LOGIN);
	}

	/**
	 * Stores the listener so the handler can close it once the server login finishes; on the
	 * default path it is closed right away.
	 */
	public void channelLogin(Context context, final PreLoginListener listener) {
		this.mPreLoginListener = listener;
		if (mChannelSdk == null) {
			DefaultSdk.getInstance().login((Activity) context);
			if (listener != null) {
				listener.close();
			}
		} else {
			mChannelSdk.login(context, new LoginListener() {

				@Override
				public void onSuccess(String result) {
					FusionSdk.this.sendData(CODE_LOGIN_SUCCESS, result);
				}

				@Override
				public void onFailure(String code, String msg) {
					// A failed channel login only cancels the pre-login listener; the game's login
					// listener is not called.
					if (listener != null) {
						listener.cancel();
					}
				}
			});
		}
	}

	public void closeLogin() {
		if (mPreLoginListener != null) {
			mPreLoginListener.close();
		}
	}

	public void logout() {
		if (checkInit()) {
			if (mChannelSdk != null) {
				// Casts mContext, so init must have been given an Activity.
				mChannelSdk.logout((Activity) mContext);
			} else {
				DefaultSdk.getInstance().logout((Activity) mContext);
			}
		}
	}

	/**
	 * Reached only on the channel path. A successful InitMsg fills the session fields of AppConfig
	 * and then inits the channel SDK with the game's listener, so the final init result comes from
	 * the channel. A non-InitMsg object is ignored.
	 */
	private void fusionInit(Object obj) {
		if (obj instanceof InitMsg) {
			InitMsg initMsg = (InitMsg) obj;
			if (initMsg.isResult()) {
				AppConfig.sessionId = initMsg.getSessid();
				AppConfig.token = initMsg.getToken();
				AppConfig.initMap.put("qq", String.valueOf(initMsg.getQq()));
				AppConfig.initMap.put("phone", String.valueOf(initMsg.getPhone()));
				AppConfig.reyunkey = initMsg.getDscret();
				mChannelSdk.init(mContext, mInitListener);
			} else {
				isInitSucc = false;
				// Re-posted as a failure so the init listener and the Toast run on the main
				// thread.
				sendData(CODE_INIT_FAIL, initMsg.getMsg());
			}
		}
	}

	/**
	 * Wraps the channel result in a one-element JSON array, for example '{"uid":"7"}' becomes
	 * '[{"uid":"7"}]'. If parsing fails the array stays empty and "[]" is sent. Non-String input
	 * is ignored.
	 */
	private void fusionLogin(Object obj) {
		if (obj instanceof String) {
			Logger.d("fusionLogin begin: %s", obj.toString());
			JSONArray jsonArray = new JSONArray();
			try {
				JSONObject jsonObj = new JSONObject(obj.toString());
				jsonArray.put(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String returnJson = jsonArray.toString();
			mChannelParams = returnJson;
			Logger.d("fusion login: returnJson=%s", returnJson);
			Logger.d("fusion login: agent=%s", mAgent);
			EjSDK.get().startFusionLogin(mContext, AppConfig.appId, AppConfig.appKey, mAgent, returnJson,
					new ApiRequestListener() {

						@Override
						public void onSuccess(Object obj) {
							if (obj != null) {
								LoginMessage result = (LoginMessage) obj;
								Logger.d("login result: %s", result.toString());
								// Only a true result copies the server fields into static
								// AppConfig for use by later calls such as pay.
								if (result.getResult()) {
									AppConfig.gametoken = result.getGametoken();
									AppConfig.time = result.getTime();
									AppConfig.uid = result.getUid();
									AppConfig.userInfoUrl = result.getUserurl();
									AppConfig.ORDERURL = result.getOrderurl();
									AppConfig.userName = result.getUname();
									AppConfig.Channel.accountId = result.getAccountId();
									wrapLoginInfo("success", result.getMsg(), result.getUid(), result.getTime(),
											result.getGametoken(), AppConfig.sessionId);
									isLogin = true;
								} else {
									wrapLoginInfo("fail", result.getMsg(), "", "", "", "");
								}
							} else {
								// Null and error responses both report a failure with every field
								// empty.
								wrapLoginInfo("fail", "", "", "", "", "");
							}
						}

						@Override
						public void onError(int statusCode) {
							wrapLoginInfo("fail", "", "", "", "", "");
						}
					});
		}
	}

	/**
	 * On the channel path the server creates the order first; its reply reaches the handler, which
	 * chooses DefaultSdk or the channel for the actual payment.
	 */
	public void fusionPay(Activity activity, final PaymentInfo payInfo, ApiListener l) {
		if (checkInit()) {
			if (mChannelSdk == null) {
				DefaultSdk.getInstance().pay(activity, payInfo, l);
			} else {
				mPayListener = l;
				mPaymentInfo = payInfo;
				// mChannelParams is still null here if no channel login has completed since start.
				EjSDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, mAgent, mChannelParams, payInfo.getBillno(),
						payInfo.getAmount(), payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(),
						payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid() ,new ApiRequestListener() {

							@Override
							public void onSuccess(Object obj) {
								if (obj instanceof FusionPay) {
									FusionPay fpay = (FusionPay) obj;
									if (fpay.isResult()) {
										// Merges server fields (payself, uid, order id as billno,
										// purl, order sign) with the caller's fields; cpBillno
										// keeps the caller's own bill number.
										RhPymentInfo info = new RhPymentInfo();
										info.setPayself(fpay.getPayself());
										info.setUid(fpay.getUid());
										info.setBillno(fpay.getOrderid());
										info.setCpBillno(payInfo.getBillno());
										info.setAgent(payInfo.getAgent());
										info.setAmount(payInfo.getAmount());
										info.setExtrainfo(payInfo.getExtrainfo());
										info.setIstest(payInfo.getIstest());
										info.setRoleid(payInfo.getRoleid());
										info.setRolelevel(payInfo.getRolelevel());
										info.setRolename(payInfo.getRolename());
										info.setServerid(payInfo.getServerid());
										info.setSubject(payInfo.getSubject());
										info.setPurl(fpay.getPurl());
										info.setOrderSign(fpay.getOrderSign());
										sendData(CODE_FUSION_PAY_SUCCESS, info);
									} else {
										sendData(CODE_FUSION_PAY_FAIL, fpay.getMsg());
									}
								} else {
									// A null response or an unexpected type is reported with the
									// same network message as onError.
									sendData(CODE_FUSION_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
								}
							}

							@Override
							public void onError(int statusCode) {
								sendData(CODE_FUSION_PAY_FAIL, "网络连接失败，请检查您的网络连接!");
							}
						});
			}
		}
	}

	public void uploadRoleInfo(Context context, String scene_Id, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, String Vip, String partyName, String roleCTime,
			String roleLevelMTime) {
		if (checkInit()) {
			if (mChannelSdk == null) {
				DefaultSdk.getInstance().uploadRoleInfo(context, scene_Id, roleId, roleName, roleLevel, zoneId,
						zoneName, balance, Vip, partyName, roleCTime, roleLevelMTime);
			} else {
				mChannelSdk.uploadRoleInfo(context, scene_Id, roleId, roleName, roleLevel, zoneId, zoneName, balance,
						Vip, partyName, roleCTime, roleLevelMTime);
			}
		}
	}

	/**
	 * On the default path, DefaultSdk handles the exit and, on success, every tracked activity is
	 * finished before the game is told. On the channel path, a channel that exits by itself only
	 * reports success. Otherwise the DefaultSdk exit runs as the fallback.
	 */
	public void exit(Activity activity, final ExitListener exitlistener) {
		mExitListener = exitlistener;
		if (mChannelSdk == null) {
			DefaultSdk.getInstance().exit(activity, isLogin, new ExitListener() {

				@Override
				public void ExitSuccess(String msg) {
					finishActivitys();
					exitlistener.ExitSuccess(msg);
				}

				@Override
				public void fail(String msg) {
					exitlistener.fail(msg);
				}
			});
		} else {
			mChannelSdk.exit(activity, new ChannelExitListener() {

				@Override
				public void onSuccess(boolean isChannelExit) {
					if (isChannelExit) {
						if (mExitListener != null) {
							mExitListener.ExitSuccess("success");
						}
					} else {
						DefaultSdk.getInstance().exit(activity, isLogin, new ExitListener() {

							@Override
							public void ExitSuccess(String msg) {
								finishActivitys();
								exitlistener.ExitSuccess(msg);
							}

							@Override
							public void fail(String msg) {
								exitlistener.fail(msg);
							}
						});
					}
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}

	/**
	 * Static so it is shared across the process; filled by onCreate and emptied per activity by
	 * onDestroy.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Activity>	sActivityMap	 = new HashMap<Integer, Activity>();

	/**
	 * Finishes each tracked activity that is not already finishing; the entries stay in the map
	 * until onDestroy removes them.
	 */
	private void finishActivitys() {
		for (Map.Entry<Integer, Activity> entry : sActivityMap.entrySet()) {
			Activity activity = entry.getValue();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void onCreate(Activity activity) {
		// Keyed by hashCode, and the first activity stored under a key is kept.
		if (!sActivityMap.containsKey(activity.hashCode())) {
			sActivityMap.put(activity.hashCode(), activity);
		}
		if (mChannelSdk != null) {
			mChannelSdk.onCreate(activity);
		} else {
			DefaultSdk.getInstance().onCreate(activity);
		}
	}

	/**
	 * This lifecycle forward and those that follow pass the call to the channel SDK when one is
	 * loaded, otherwise to DefaultSdk.
	 */
	public void onRestart(Activity activity) {
		if (mChannelSdk != null) {
			mChannelSdk.onRestart(activity);
		} else {
			DefaultSdk.getInstance().onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (mChannelSdk != null) {
			mChannelSdk.onResume(activity);
		} else {
			DefaultSdk.getInstance().onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (mChannelSdk != null) {
			mChannelSdk.onPause(activity);
		} else {
			DefaultSdk.getInstance().onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (mChannelSdk != null) {
			mChannelSdk.onStop(activity);
		} else {
			DefaultSdk.getInstance().onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		// Removed before forwarding so exit never tries to finish an activity that is already
		// destroyed.
		sActivityMap.remove(activity.hashCode());
		if (mChannelSdk != null) {
			mChannelSdk.onDestroy(activity);
		} else {
			DefaultSdk.getInstance().onDestroy(activity);
		}
	}

	public void onNewIntent(Intent intent) {
		if (mChannelSdk != null) {
			mChannelSdk.onNewIntent(intent);
		} else {
			DefaultSdk.getInstance().onNewIntent(intent);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (mChannelSdk != null) {
			mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
		} else {
			DefaultSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the login payload with result "success" or "fail" and posts it, so the login listener
	 * always runs on the main thread.
	 */
	private void wrapLoginInfo(String result, String msg, String uid, String time, String gametoken, String sessid) {
		LoginMessageinfo login = new LoginMessageinfo();
		login.setMsg(msg);
		login.setResult(result);
		login.setTime(time);
		login.setGametoken(gametoken);
		login.setUid(uid);
		login.setSessid(sessid);
		sendData(CODE_FUSION_LOGIN_SUCCESS, login);
	}

}
