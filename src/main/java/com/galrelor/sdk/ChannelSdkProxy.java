/*
 * Wraps a channel SDK loaded by reflection from the class name in AppConfig and sends each BaseSdk
 * call to it, adding server steps where needed. init first asks the server through fusionInit; a
 * "1" flag switches FusionSdk to OfficialSdk, which is then initialized in the channel's place.
 * login sends a String result from the channel to server verification and stores that string. pay
 * later sends the stored string with the order and then pays through either OfficialSdk or the
 * channel. isExistsPrincipal tells FusionSdk whether a channel instance was loaded.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.utils.WrapStringUtil;

public class ChannelSdkProxy extends BaseSdk {

    /**
     * Stays null when no class name is configured or both loading attempts fail, and
     * isExistsPrincipal reports which of these happened.
     */
    private BaseSdk mChannelSdk;
    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    /**
     * Tries the singleton first: a nested Holder class with a static INSTANCE field, the same
     * holder pattern this package uses. If that throws, it creates a fresh instance through
     * ClazzUtil. Only a result that is a BaseSdk is kept.
     */
    private void loadChannelSdk() {
        Object object = null;
        String className = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(className)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }
        try {
            // For example, className "a.b.MyChannel" looks up the nested class
            // "a.b.MyChannel$Holder".
            Class<?> holderClazz = Class.forName(className + "$Holder");
            object = ClazzUtil.getStaticFieldObject(holderClazz, "INSTANCE");
            // When the field read gives null, this call throws, which sends control to the
            // constructor fallback.
            object.getClass();
        } catch (Exception e) {
            try {
                object = ClazzUtil.newInstanceOfException(className);
            } catch (Exception e1) {
                // When both attempts fail, the failure is only logged and mChannelSdk stays null.
                Logger.i("Channel SDK class load failed: class name is %s", className);
            }
        }
        // instanceof is false both for null and for classes that do not extend BaseSdk, so either
        // case leaves the field unset.
        if (object instanceof BaseSdk) {
            mChannelSdk = (BaseSdk) object;
        }
    }

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so the proxy and
     * its reflective load are built once.
     */
    private static class Holder {
        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }

    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isExistsPrincipal() {
        return null != mChannelSdk;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mChannelSdk.isSupportSwitchAccount();
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        CommonApiRequest.getDefault().fusionInit(context,  new HttpRequestListener() {
            @Override
            public  <T> void onSuccess(RequestResult<T> data) {
                    InitInfo initInfo = (InitInfo)data.getData();
                    // When the flag is "1", FusionSdk's active SDK is replaced before
                    // OfficialSdk.init runs, so later FusionSdk calls reach OfficialSdk instead of
                    // this proxy. Any other value, including null, keeps the channel.
                    if("1".equals(initInfo.getChangeSdk())){
                        FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                        OfficialSdk.getInstance().init(context, callback);
                    }else{
                        mChannelSdk.init(context, callback);
                    }
            }

            // Server failures and transport errors both reach the caller as onFailure.
            @Override
            public void onFailure(Object data) {
                if (callback != null) {
                    callback.onFailure(data.toString());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });

    }

    /**
     * Raw channel login string that pay sends with every order; it is null until a channel login
     * returns a String.
     */
    private String mChannelLoginResult;

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mChannelSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object data) {
                // A String from the channel still needs server verification, while a RequestResult
                // is passed through unchanged. Any other value fails, with the value printed into
                // the message.
                if (data instanceof String) {
                    mChannelLoginResult = (String) data;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (data instanceof RequestResult) {
                    if (null != callback) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (null != callback) {
                        callback.onFailure(WrapStringUtil.getString("ej_msg_request_params_error", String.format("loginResult is %s", data)));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onCancel();
                }
            }

        });
    }

    /**
     * Sends the channel string to fusionLoginVerify and passes the server's RequestResult on as
     * login success.
     */
    private void loginVerify(Context context, String loginResult, SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, loginResult, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Object data) {
                if (null != callback) {
                    callback.onFailure(data.toString());
                }
            }

            @Override
            public void onError(String msg) {
                if (null != callback) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    @Override
    public void pay(Context context, Object data, SdkPayCallback callback) {
        // Only PayParams starts an order; any other data type returns without calling the
        // callback.
        if (data instanceof PayParams) {
            PayParams payParams = (PayParams) data;
            // The order request carries the login string saved by login.
            CommonApiRequest.getDefault().fusionPlaceOrder(context, payParams, mChannelLoginResult, new HttpRequestListener() {
                @Override
                public <T> void onSuccess(RequestResult<T> data) {
                    // Posts the follow-up pay to the main looper, so it runs on the UI thread
                    // whatever thread delivered the HTTP result.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {

                        FusionPayParams orderInfo = (FusionPayParams) data.getData();
                        // When paySelf is "1", OfficialSdk pays with the game's original
                        // PayParams. Otherwise the channel receives the server's FusionPayParams
                        // order.
                        if ("1".equals(orderInfo.getPaySelf())) {
                            OfficialSdk.getInstance().pay(context, payParams, callback);
                        } else {
                            mChannelSdk.pay(context, orderInfo, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Object data) {
                    if (null != callback) {
                        callback.onFailure(data.toString());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (null != callback) {
                        callback.onFailure(msg);
                    }
                }

            });
        }

    }


    /**
     * This method and the ones after it pass the call straight to the loaded channel instance.
     */
    @Override
    public void uploadRoleInfo(Context context, RoleInfo data) {
        mChannelSdk.uploadRoleInfo(context, data);
    }

    @Override
    public void share(Context context, ShareInfo data, SdkShareCallback callback) {
        mChannelSdk.share(context, data, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, intent);
    }

}
