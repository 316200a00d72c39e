package com.galrelor.platform;

import android.content.Context;

import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * 平台统一处理类
 */
public interface Platform {

    //官方平台
    int PLATFORM_TYPE_OFFICIAL = 1;
    //第三方平台
    int PLATFORM_TYPE_OTHER = 2;


    /**
     * PlatformManager matches the cached login platform by name alone, so each registered platform
     * needs a distinct, non-null name.
     */
    boolean isSwitching();

    /**
     * 是否支持自动登录
     *
     * @return 是否支持自动登录
     */
    boolean isSupportAutoLogin();


    /**
     * 平台登录
     *
     * @param callback 登录回调
     */
    void onPlatformLogin(Context context, SdkLoginCallback callback);

    /**
     * 获取平台name
     */
    String getPlatformName();

    /**
     * 获取平台类型
     */
    int getPlatformType();

}
