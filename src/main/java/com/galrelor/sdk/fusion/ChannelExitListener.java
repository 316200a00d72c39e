/*
 * Exit callback whose success carries one flag, while failure carries no details.
 */
package com.galrelor.sdk.fusion;

/**
 * 渠道退出回调，isChannelExit为false时由默认退出框处理
 */
public interface ChannelExitListener {

    void onSuccess(boolean isChannelExit);

    void onFailure();
}
