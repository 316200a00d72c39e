/*
 * Holds process-wide SDK state in static fields: server endpoints, customer-service details,
 * tokens, user identity and float-menu switches. init copies values from the server's init
 * response and login copies values from the login response, so values read before those calls are
 * the defaults declared here. Notifier and PayRequester read and write flags such as
 * isShowFloatWindow and isPay. Build options (DEBUG, OVERSEAS_SDK) and class names are read at
 * runtime, by reflection from the BuildConfig class named below and from application meta-data.
 */
package com.galrelor.config;

import android.Manifest;
import android.content.Context;

import com.galrelor.common.EJYXApplication;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.utils.MetaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description App配置
 */
public class AppConfig {
    /**
     * 日志TAG
     */
    public static final String LOG_TAG = "EJSDK";
    /**
     * 版本号
     */
    public static final String DEFAULT_VERSION = "1.1";
    /**
     * agent
     */
    public static String agent;
    public static String appId;
    public static String appKey;
    /**
     * 时间
     */
    public static String time = "";
    /**
     * 用户名
     */
    public static String userName;
    /**
     * 用户ID
     */
    public static String uid;
    /**
     * 用于登录验证
     */
    public static String token = "";
    public static String sessionId = "";
    /**
     * QQ客服
     */
    public static String customerServiceQq;
    /**
     * phone客服
     */
    public static String customerServicePhone;
    /**
     * 忘记密码接口地址
     */
    public static String forgetPwUrl;
    /**
     * 平台支付URL
     */
    public static String platformPayUrl;
    /**
     * 用户信息URL
     */
    public static String userInfoUrl;
    /**
     * 礼包URL
     */
    public static String giftBagUrl;
    /**
     * 客服URL
     */
    public static String customerServiceUrl;
    /**
     * 荐小友URL
     */
    public static String recommendUrl;
    /**
     * 游戏公告URL
     */
    public static String announcementUrl;
    public static String gameUrl;    //进游戏跳转链接（登录返回的gameurl）
    /**
     * 旧版接口字段：登录游戏token、订单URL、服务条款URL、热云key
     */
    public static String gametoken;
    public static String ORDERURL;
    public static String TERMSOFSERVICEURL;
    public static String reyunkey;
    /**
     * 旧版接口：初始化返回的客服QQ、电话等
     */
    public static Map<String, String> initMap = new HashMap<>();
    /**
     * 旧版接口：assets中的支付插件是否已复制到缓存目录
     */
    public static boolean isApkCacheExist = false;
    /**
     * 旧版接口：置为true后，下一次onResume启动PushService
     */
    public static boolean showfloat = false;
    /**
     * Fusion SDK固定字段
     */
    public static final String DEFAULT_AGENT = "csaz";
    public static final String SDK_VERSION = "2.2";
    public static final String CHANNEL_SDK_METADATA_NAME = "channel_sdk_class_name";
    public static final String RESOURCE_PACKAGE_NAME = "com.galrelor.sdk";

    public static boolean isSwitchAccountAutoLogin = false;

    /**
     * Set to true by Notifier on every LOGIN_SUCCESS.
     */
    public static boolean isShowFloatWindow = false;
    /**
     * Cleared by Notifier.payResult on every pay outcome.
     */
    public static boolean isPay = false;
    public static boolean isAutoLogin = true;
    /**
     * The float-menu switches default to true only until init overwrites them from the server
     * response.
     */
    public static boolean isShowFloatUser = true;
    public static boolean isShowFloatGiftBag = true;
    public static boolean isShowFloatCs = true;
    public static boolean isShowFloatRecommend = true;
    public static boolean isShowFloatAnnouncement = true;
    public static boolean isShowFloatCsNew = true;
    public static boolean isShowFloatGiftBagNew = true;
    public static boolean isShowFloatAnnouncementNew = true;

    public static final String[] REQUEST_PERMISSIONS_INLAND = {
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] REQUEST_PERMISSIONS_OVERSEAS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static void init(InitInfo initInfo) {
        customerServiceQq = initInfo.getQq();
        customerServicePhone = initInfo.getPhone();
        token = initInfo.getToken();
        sessionId = initInfo.getSession();

        forgetPwUrl = initInfo.getForgetPwdUrl();

        // "1".equals tolerates null: for example, a field value of "1" gives true, while "0", null
        // or any other value gives false.
        isShowFloatUser = "1".equals(initInfo.getFloatUserInfo());
        isShowFloatCs = "1".equals(initInfo.getFloatGs());
        isShowFloatGiftBag = "1".equals(initInfo.getFloatGiftBag());
        isShowFloatRecommend = "1".equals(initInfo.getFloatRecommend());
        isShowFloatAnnouncement = "1".equals(initInfo.getFloatAnnouncement());
        isShowFloatCsNew = "1".equals(initInfo.getFloatGsNew());
        isShowFloatGiftBagNew = "1".equals(initInfo.getFloatGiftBagNew());
        isShowFloatAnnouncementNew = "1".equals(initInfo.getFloatAnnouncementNew());

        // getIsNotAutoLogin() of 0 enables auto login. Any other value, such as 1, disables it.
        isAutoLogin = initInfo.getIsNotAutoLogin() == 0;
    }

    public static boolean isShowFloatLogoNew() {
        // The new-style logo shows when either the new customer-service switch or the new gift-bag
        // switch is on.
        return isShowFloatCsNew || isShowFloatGiftBagNew;
    }

    public static class Channel {
        public static String accountId;    //渠道用户id
    }

    /**
     * Copies user identity and per-user URLs from the login response, including the channel
     * account id stored in the nested Channel class.
     */
    public static void login(LoginInfo loginInfo) {
        time = loginInfo.getTime();
        uid = loginInfo.getUid();
        userName = loginInfo.getUserName();
        userInfoUrl = loginInfo.getUserInfoUrl();
        giftBagUrl = loginInfo.getGiftBagUrl();
        customerServiceUrl = loginInfo.getGsUrl();
        recommendUrl = loginInfo.getRecommendUrl();
        announcementUrl = loginInfo.getAnnouncementUrl();
        gameUrl = loginInfo.getGameUrl();
        Channel.accountId = loginInfo.getAccountId();
    }

    public static boolean isDebug() {
        // Reads the static DEBUG field by class name. A missing field or any non-Boolean result
        // gives false.
        Object object = ClazzUtil.getStaticFieldObject(CLASSNAME_FUSION_SDK_BUILD_CONFIG, "DEBUG");
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    /**
     * 用于获取子渠道类完整类名
     */
    public static final String REF_APPLICATION_METADATA_NAME = "ref_application_class_name";
    public static final String PRE_LOGIN_METADATA_NAME = "pre_login_class_name";
    public static final String CLASSNAME_FUSION_SDK_BUILD_CONFIG = "com.galrelor.sdk.BuildConfig";

    /**
     * 按名称获取资源id（在context所属包中查找），找不到时为0
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getChannelSdkClassName() {
        // The class name is read from the application meta-data under CHANNEL_SDK_METADATA_NAME,
        // using the global application context.
        return MetaUtil.getApplicationMetaValue(EJYXApplication.getGlobalApplicationContext(),
                CHANNEL_SDK_METADATA_NAME);
    }

    public static String getPreLoginClassName() {
        return MetaUtil.getApplicationMetaValue(EJYXApplication.getGlobalApplicationContext(),
                PRE_LOGIN_METADATA_NAME);
    }

    /**
     * Fallback used by isOverseas() when BuildConfig does not yield a Boolean OVERSEAS_SDK.
     */
    public static boolean isOverseas = false;

    public static boolean isOverseas() {
        // Unlike isDebug, this uses getFieldObject, and on a non-Boolean result it falls back to
        // the static isOverseas field rather than false.
        Object object = ClazzUtil.getFieldObject(CLASSNAME_FUSION_SDK_BUILD_CONFIG, "OVERSEAS_SDK");
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return isOverseas;
    }

    public static String[] getRequestPermissions() {
        // The overseas list differs from the inland list only by leaving out READ_SMS.
        return isOverseas() ? REQUEST_PERMISSIONS_OVERSEAS : REQUEST_PERMISSIONS_INLAND;
    }
}
