/*
 * Static entry point the game calls for init, login, pay, share, exit, role upload, account
 * switching and Activity lifecycle forwarding. Each request method stores its callback in a static
 * field, writes settings into AppConfig when it takes them, and hands the work to the FusionSdk
 * singleton. Results come back as Messages on the shared handler, keyed by the HANDLER_* codes.
 * ApiHandler routes each result to the newer callback type when one is set, and otherwise adapts
 * it to the matching deprecated listener. Each callback field holds only the most recent
 * registration, so a later call replaces the earlier callback.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.ShareCallback;
import com.galrelor.listener.SwitchAccountListener;
import com.galrelor.listener.SwitchAccountNotLoginListener;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

public class EJYXApi {
    /**
     * 初始化回调
     */
    private static InitListener sOldInitListener;

    /**
     * Login listener for the deprecated API; ApiHandler uses it only when no AccountCallback has
     * been registered.
     */
    public static ApiListener sOldLoginListener;

    private static ApiListener sOldPayListener;

    /**
     * 用于账号管理的回调
     */
    public static UserApiListenerInfo sUserApiListenerInfo;

    /**
     * Deprecated switch listener; ApiHandler checks it after sAccountCallback and before
     * sOldSwitchAccountNotLoginListener and sUserApiListenerInfo.
     */
    public static SwitchAccountListener sOldSwitchAccountListener;

    public static SwitchAccountNotLoginListener sOldSwitchAccountNotLoginListener;

    /**
     * Newest account callback; when set, it takes priority over every older listener for both
     * login results and account switches.
     */
    public static AccountCallback sAccountCallback;

    /**
     * 退出回调
     */
    private static ExitListener sOldExitListener;

    /**
     * Each of these newer callbacks, when non-null, wins over the old listener for the same result
     * type in ApiHandler.
     */
    private static InitCallback sInitCallback;

    private static PayCallback sPayCallback;

    private static ExitCallback sExitCallback;

    private static ShareCallback sShareCallback;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first loads this class, and every result callback runs on that thread.
     */
    public static Handler handler = new ApiHandler();

    public static class ResultCode {

        /**初始化失败*/
        public static final int INIT_FAILURE = 1;

        /**登录成功*/
        public static final int LOGIN_SUCCESS = 10;
        /**登录失败*/
        public static final int LOGIN_FAILURE = 11;
        /**取消登录*/
        public static final int LOGIN_CANCEL = 12;

        /**支付成功*/
        public static final int PAY_SUCCESS = 20;
        /**支付失败*/
        public static final int PAY_FAILURE = 21;
        /**支付取消*/
        public static final int PAY_CANCEL = 22;

        /**游戏退出接口，退出成功*/
        public static final int EXIT_SUCCESS = 30;
        /**游戏退出接口，退出失败*/
        public static final int EXIT_FAILURE = 31;
        /**游戏退出接口，取消退出*/
        public static final int EXIT_CANCEL = 32;


        /**分享成功*/
        public static final int SHARE_SUCCESS = 40;

        /**分享失败*/
        public static final int SHARE_FAILURE = 41;

        /**分享取消*/
        public static final int SHARE_CANCEL = 42;

        /** 初始化成功*/
        public static final int INIT_SUCCESS = 0;
    }

    /**
     * Values for Message.what that ApiHandler switches on; any other value is ignored.
     */
    public static final int HANDLER_INIT_RESULT = 1;
    public static final int HANDLER_LOGIN_RESULT = 2;
    public static final int HANDLER_PAY_RESULT = 3;
    public static final int HANDLER_EXIT_RESULT = 4;
    public static final int HANDLER_SHARE_RESULT = 5;
    public static final int HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT = 10;
    public static final int HANDLER_SWITCH_ACCOUNT = 11;

    /**
     * 旧版本接口，保留为空实现
     */
    @Deprecated
    public static void applicationInit(Context context) {

    }

    /**
     * 初始化SDK
     *
     * @param context  安卓上下文
     * @param appId    分配给厂商的游戏编号
     * @param appKey   分配给厂商的游戏key
     * @param callback 初始化后的回调
     */
    @Deprecated
    public static void initInterface(Context context, int appId, String appKey, InitListener callback) {
        // If FusionSdk.init throws, the old listener gets a localized failure text directly,
        // without going through Notifier.
        try {
            // Converts the numeric id to the string form AppConfig stores, e.g. 1001 becomes
            // "1001".
            AppConfig.appId = appId + "";
            AppConfig.appKey = appKey;
            sOldInitListener = callback;
            FusionSdk.getInstance().init(context);
        } catch (Exception e) {
            Logger.e(e);
            if (callback != null)
                callback.fail(context.getString(ResIdUtil.getStringId(context, "ej_msg_init_failure")));
        }
    }

    /**
     * @param context  安卓上下文
     * @param appId    分配给厂商的游戏编号
     * @param appKey   分配给厂商的游戏key
     * @param callback 初始化后的回调
     */
    @Deprecated
    public static void initInterface(Context context, String appId, String appKey, InitListener callback) {
        try {
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            sOldInitListener = callback;
            FusionSdk.getInstance().init(context);
        } catch (Exception e) {
            Logger.e(e);
            if (callback != null)
                callback.fail(context.getString(ResIdUtil.getStringId(context, "ej_msg_init_failure")));
        }
    }


    /**
     * 用户需要将初始化参数放入InitParams对象中，进行初始化
     *
     * @param context  安卓上下文
     * @param params   初始化参数
     * @param callback 初始化后的回调
     */
    public static void init(@NonNull Context context, @NonNull InitParams params, InitCallback callback) {
        // The callback is saved before any other step, so a failure thrown later can still be
        // reported to it through Notifier.initFailure().
        try {
            sInitCallback = callback;
            AppConfig.appId = params.appId;
            AppConfig.appKey = params.appKey;
            // Read again by ApiHandler.switchAccount to decide whether to log in again right after
            // a switch.
            AppConfig.isSwitchAccountAutoLogin = params.isSwitchAccountAutoLogin;
            AppConfig.isOverseas = params.isOverseas;
            FusionSdk.getInstance().init(context);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().initFailure();
        }
    }

    /**
     * 注册账号回调
     *
     * @param callback 账号回调
     */
    public static void registerAccountCallback(AccountCallback callback) {
        // Only stores the reference; login results and switch events reach it through ApiHandler.
        sAccountCallback = callback;
    }


    /**
     * 登录
     *
     * @param activity 上下文
     * @param appId    游戏编号
     * @param appKey   游戏key
     * @param callback 登录后的回调
     */
    @Deprecated
    public static void login(Activity activity, int appId, String appKey, ApiListenerInfo callback) {
        try {
            // A null callback keeps the previously registered login listener instead of clearing
            // it.
            if (callback != null) sOldLoginListener = callback;
            AppConfig.appId = String.valueOf(appId);
            AppConfig.appKey = appKey;
            FusionSdk.getInstance().login(activity);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().loginFailure();
        }
    }


    /**
     * 登录
     *
     * @param activity 上下文
     * @param callback 登录后的回调
     */
    @Deprecated
    public static void login(Activity activity, ApiListener callback) {
        try {
            if (callback != null) sOldLoginListener = callback;
            FusionSdk.getInstance().login(activity);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().loginFailure();
        }
    }

    /**
     * 登录
     *
     * @param activity 上下文
     */
    public static void login(Activity activity) {
        try {
            // Uses whatever login callback is already registered; a failure thrown here is
            // reported through Notifier.loginFailure().
            FusionSdk.getInstance().login(activity);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().loginFailure();
        }
    }


    /**
     * 支付接口
     *
     * @param activity  运行的Activity
     * @param info      支付对象类
     * @param callback  支付回调
     */
    @Deprecated
    public static void payment(Activity activity, PaymentInfo info, ApiListener callback) {
        // Uses the appId and appKey that AppConfig already holds, so one of the init methods has
        // to run first or the order carries whatever values AppConfig currently has.
        try {
            info.setAppId(AppConfig.appId);
            info.setAppKey(AppConfig.appKey);
            info.setAgent(Utils.getAgent(activity));
            sOldPayListener = callback;
            // The deprecated PaymentInfo is converted to PayParams, so both payment paths reach
            // the same FusionSdk.pay.
            FusionSdk.getInstance().pay(activity, info.toPayParams());
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().payFailure();
        }
    }

    /**
     * Variant for callers that hold an ApiListenerInfo.
     */
    @Deprecated
    public static void payment(Activity activity, PaymentInfo info, ApiListenerInfo callback) {
        // The cast selects the ApiListener overload; without it, overload resolution would pick
        // this more specific method again and recurse without end.
        payment(activity, info, (ApiListener) callback);
    }


    /**
     * 支付接口
     *
     * @param activity 运行的Activity
     * @param params      封装好的支付信息，参见{@link PayParams}
     * @param callback 支付回调
     */
    public static void pay(Activity activity, PayParams params, PayCallback callback) {
        // Any exception thrown while starting the payment is turned into a failure report through
        // Notifier.payFailure().
        try {
            sPayCallback = callback;
            FusionSdk.getInstance().pay(activity, params);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().payFailure();
        }
    }

    /**
     * 设置账户信息回调。兼容旧版本
     *
     * @param listener 账户信息回调接口
     */
    @Deprecated
    public static void setUserListener(final UserApiListenerInfo listener){
        // Last fallback for account switches: ApiHandler calls its onLogout only when none of the
        // other three account listeners is set.
        sUserApiListenerInfo = listener;
    }


    /**
     * 初始化切换账号回调（适用于登录成功的）。不再使用
     *
     * @param listener 切换账号回调
     */
    @Deprecated
    public static void setSwitchAccountListener(SwitchAccountListener listener){
        sOldSwitchAccountListener = listener;
    }

    /**
     * 初始化切换账号回调
     *
     * @param listener 切换账号回调（适用于未登录时也可以切换账号）
     */
    @Deprecated
    public static void setSwitchAccountNotLoginListener(SwitchAccountNotLoginListener listener){
        sOldSwitchAccountNotLoginListener = listener;
    }


    /**
     * 切换账户，不传Activity
     */
    @Deprecated
    public static void switchAccount()  {
        // Passes a null Activity, so when switching is unsupported the user sees a toast instead
        // of a dialog, and no automatic login follows the switch.
        Notifier.getInstance().switchAccount(null);
    }


    /**
     * 切换账户
     */
    public static void switchAccount(Activity activity)  {
        Notifier.getInstance().switchAccount(activity);
    }

    /**
     * 未登录情况下切换账号
     * @param activity 上下文
     */
    @Deprecated
    public static void switchAccountNotLogin(Activity activity)  {
        // Same path as switchAccount(Activity); whether the user is logged in is not checked here.
        Notifier.getInstance().switchAccount(activity);
    }

    /**
     * 上传角色信息接口
     *
     * @param context      上下文
     * @param sceneId      场景ID
     * @param roleId       角色id
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param zoneId       角色所在区服ID
     * @param zoneName     角色所在大区名称
     * @param balance      角色当前游戏币数量
     * @param vipLevel     游戏内VIP等级
     * @param partyName    公会名称
     * @param roleCreateTime 角色创建时间
     * @param roleLevelMTime 角色等级变化时间
     */
    @SuppressWarnings("all")
    @Deprecated
    public static void setExtData(Context context, String sceneId, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String balance, String vipLevel, String partyName, String roleCreateTime, String roleLevelMTime) {
        // Copies each string argument unchanged into a RoleInfo and reuses the uploadRoleInfo
        // path.
        RoleInfo info = new RoleInfo();
        info.sceneId = sceneId;
        info.roleId = roleId;
        info.roleName = roleName;
        info.roleLevel = roleLevel;
        info.zoneId = zoneId;
        info.zoneName = zoneName;
        info.balance = balance;
        info.vipLevel = vipLevel;
        info.partyName = partyName;
        info.roleCreateTime = roleCreateTime;
        info.roleLevelMTime = roleLevelMTime;
        uploadRoleInfo(context,info);
    }

    /**
     * 上传角色信息
     * @param context 上下文
     * @param roleInfo 角色信息
     *
     */
    public static void uploadRoleInfo(Context context,RoleInfo roleInfo) {
        FusionSdk.getInstance().uploadRoleInfo(context,roleInfo);
    }

    /**
     * 启动分享
     *
     * @param context  上下文
     * @param info    分享内容
     * @param callback 分享回调
     *
     */
    public static void share(Context context, ShareInfo info, ShareCallback callback) {
        // Unlike init, pay and exit, no try/catch wraps this path, so an exception from
        // FusionSdk.share reaches the caller.
        sShareCallback = callback;
        FusionSdk.getInstance().share(context,info);
    }

    /**
     * 退出游戏
     *
     * @param activity 运行的Activity
     * @param listener 退出回调
     */
    @Deprecated
    public static void exit(Activity activity, ExitListener listener) {
        try {
            // Failures are reported through Notifier.exitFailure(), which is the same path the
            // newer exit overload uses.
            sOldExitListener = listener;
            FusionSdk.getInstance().exit(activity);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().exitFailure();
        }
    }

    /**
     * 游戏退出，调用sdk退出方法
     * @param activity 上下文
     * @param callback 退出回调
     *
     */
    public static void exit(Activity activity, ExitCallback callback) {
        try {
            sExitCallback = callback;
            FusionSdk.getInstance().exit(activity);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().exitFailure();
        }
    }

    /**
     * 获取游戏地址
     */
    @Deprecated
    public static String getGameurl(Activity activity) {
        // Returns the same value as getGameUrl.
        return Utils.getGameUrl(activity);
    }

    /**
     * 获取游戏地址
     */
    public static String getGameUrl(Activity activity) {
        return Utils.getGameUrl(activity);
    }

    /**
     * These lifecycle forwarders are meant to be called from the matching callbacks of the game's
     * Activity; each one logs the event and passes it to FusionSdk.
     */
    public static void onCreate(final Activity activity){
        Logger.d("onCreate");
        FusionSdk.getInstance().onCreate(activity);
    }
    /**
     * Same behavior as onStop.
     */
    @Deprecated
    public static void onstop(final Activity activity){
        Logger.d("onStop");
        FusionSdk.getInstance().onStop(activity);
    }

    public static void onStop(final Activity activity){
        Logger.d("onStop");
        FusionSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(final Activity activity){
        Logger.d("onDestroy");
        FusionSdk.getInstance().onDestroy(activity);
    }

    public static void onResume(final Activity activity){
        Logger.d("onResume");
        FusionSdk.getInstance().onResume(activity);
    }
    public static void onPause(final Activity activity){
        Logger.d("onPause");
        FusionSdk.getInstance().onPause(activity);
    }
    public static void onRestart(final Activity activity){
        Logger.d("onRestart");
        FusionSdk.getInstance().onRestart(activity);
    }
    public static void onNewIntent(final Intent intent){
        Logger.d("onNewIntent");
        FusionSdk.getInstance().onNewIntent(intent);
    }
    public static void onActivityResult(final Activity activity,
                                        final int requestCode, final int resultCode, final Intent data){
        Logger.d("onActivityResult");
        FusionSdk.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    @SuppressWarnings("all")
    private static class ApiHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HANDLER_INIT_RESULT:
                        if(msg.obj instanceof InitResult){
                            initResult((InitResult)msg.obj);
                        }
                        break;
                    case HANDLER_LOGIN_RESULT:
                        if(msg.obj instanceof LoginResult){
                            loginResult((LoginResult)msg.obj);
                        }
                        break;
                    case HANDLER_PAY_RESULT:
                        if(msg.obj instanceof PayResult){
                            payResult((PayResult)msg.obj);
                        }
                        break;
                    case HANDLER_EXIT_RESULT:
                        if(msg.obj instanceof ExitResult){
                            exitResult((ExitResult)msg.obj);
                        }
                        break;
                    case HANDLER_SHARE_RESULT:
                        if(msg.obj instanceof ShareResult){
                            shareResult((ShareResult)msg.obj);
                        }
                        break;
                    case HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT:
                        if(msg.obj instanceof Context){
                            notSupportSwitchAccount((Context)msg.obj);
                        }
                        break;
                    case HANDLER_SWITCH_ACCOUNT:
                        // Gets the whole Message, because obj may be null or an Activity.
                        switchAccount(msg);
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                Logger.e(e);
            }
            super.handleMessage(msg);
        }

        private void initResult(InitResult result) {
            // A newer InitCallback receives the full result. The old listener gets Success or fail
            // only for codes 0 and 1, and any other code reaches nobody.
            if (sInitCallback != null) {
                sInitCallback.onInitResult(result);
            }else if (sOldInitListener != null) {
                switch (result.getResultCode()) {
                    case ResultCode.INIT_SUCCESS:
                        sOldInitListener.Success(result.getMsg());
                        break;
                    case ResultCode.INIT_FAILURE:
                        sOldInitListener.fail(result.getMsg());
                        break;
                }
            }
        }

        private void loginResult(LoginResult result) {
            // The old listener's onSuccess is called for every outcome, and the outcome is told
            // apart by the result string "success", "failure" or "cancel". A code outside 10 to 12
            // still reaches it, with an empty LoginMessageinfo.
            if (sAccountCallback != null) {
                sAccountCallback.onLoginResult(result);
            }else if (sOldLoginListener != null) {
                LoginMessageinfo messageinfo = new LoginMessageinfo();
                switch (result.getResultCode()) {
                    case ResultCode.LOGIN_SUCCESS:
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setMsg(result.getMsg());
                        messageinfo.setResult("success");
                        messageinfo.setTime(result.getTime());
                        messageinfo.setGametoken(result.getGameToken());
                        messageinfo.setUid(result.getUid());
                        // The session id comes from global AppConfig, not from the LoginResult.
                        messageinfo.setSessid(AppConfig.sessionId);
                        break;
                    case ResultCode.LOGIN_FAILURE:
                        //登录失败，不需要返回任何字段
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setResult("failure");
                        break;
                    case ResultCode.LOGIN_CANCEL:
                        //取消登录，不需要返回任何字段
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setResult("cancel");
                        break;
                }
                Logger.d(messageinfo.toString());
                sOldLoginListener.onSuccess(messageinfo);
            }
        }

        private void payResult(PayResult result) {
            // The old pay listener gets only the message text, so it cannot tell success, failure
            // and cancel apart by result code.
            if (sPayCallback != null) {
                sPayCallback.onPayResult(result);
            }else if (sOldPayListener != null) {
                sOldPayListener.onSuccess(result.getMsg());
            }
        }

        private void exitResult(ExitResult result) {
            if (sExitCallback != null) {
                sExitCallback.onExitResult(result);
            }else if (sOldExitListener != null) {
                switch (result.getResultCode()) {
                    case ResultCode.EXIT_SUCCESS:
                        sOldExitListener.ExitSuccess(result.getMsg());
                        break;
                    case ResultCode.EXIT_FAILURE:
                        sOldExitListener.fail(result.getMsg());
                        break;
                    // Cancel is mapped to fail as well, so the old exit listener sees cancel and
                    // failure the same way, and only the message text differs.
                    case ResultCode.EXIT_CANCEL:
                        sOldExitListener.fail(result.getMsg());
                        break;
                }
            }
        }

        private void shareResult(ShareResult result) {
            // Only the newer ShareCallback is notified; no older share listener exists.
            if (sShareCallback != null) {
                sShareCallback.onShareResult(result);
            }
        }

        /**
         * The confirm button is given a null listener and is the dialog's only button.
         */
        private void notSupportSwitchAccount(Context context) {
            new CommonDialog.Builder(context)
                    .setMessage(WrapStringUtil.getString("ej_msg_not_support_switch_account"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), null)
                    .show();
        }

        /**
         * Order of checks: first, a payment in progress (AppConfig.isPay) blocks the switch; next,
         * at least one account listener must be registered; then the SDK must support switching.
         * Only after all three checks does it hide the float window, log out and notify the
         * listener.
         */
        private void switchAccount(Message msg)  {
            // The toast context is the static application context, which EJYXApplication sets in
            // onCreate.
            Context context = EJYXApplication.getGlobalApplicationContext();
            Activity activity = null;
            if (msg.obj instanceof Activity) activity = (Activity) msg.obj;
            if(AppConfig.isPay){
                ToastUtil.showToast(context,WrapStringUtil.getString("ej_msg_not_support_switch_account_2"));
                return;
            }
            boolean isImpl = false;
            // Any one of the four account listeners is enough to allow a switch.
            if (sAccountCallback != null
                    || sOldSwitchAccountListener != null
                    || sOldSwitchAccountNotLoginListener != null
                    || sUserApiListenerInfo != null)
                isImpl = true;
            if (isImpl) {
                if (!FusionSdk.getInstance().isSupportSwitchAccount()) {
                    // With an Activity, the not-supported dialog is shown through Notifier;
                    // without one, a toast is shown, since a dialog needs an Activity.
                    if (activity != null) Notifier.getInstance().notSupportSwitchAccount(activity);
                    else {
                        ToastUtil.showToast(context,WrapStringUtil.getString("ej_msg_not_support_switch_account"));
                    }
                    return;
                }
                //隐藏悬浮窗
                AppConfig.isShowFloatWindow = false;
                FloatWindowManager.getInstance().hide();
                // Logout runs before any listener is told, so the game sees the switch only after
                // the SDK session has ended.
                FusionSdk.getInstance().logout();
                //手动执行一次退出登录动作
                if (sAccountCallback != null) {
                    sAccountCallback.onSwitchAccount();
                    if (AppConfig.isSwitchAccountAutoLogin) {
                        if (activity != null) EJYXApi.login(activity);
                    }
                }else if (sOldSwitchAccountListener != null) {
                    sOldSwitchAccountListener.onSwitch();
                    if (AppConfig.isSwitchAccountAutoLogin) {
                        if (activity != null) EJYXApi.login(activity);
                    }
                }else if (sOldSwitchAccountNotLoginListener != null) {
                    sOldSwitchAccountNotLoginListener.onSwitch();
                } else if (sUserApiListenerInfo != null) {
                    sUserApiListenerInfo.onLogout("logout");
                }
            } else {
                ToastUtil.showToast(context,WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
            }
        }
    }
}
