/*
 * Subclasses implement only onSuccess. Failure and cancel are passed on unchanged to the callback
 * given at construction, so one outer callback can receive the errors of a chain of steps.
 */
package com.galrelor.sdk.listener;

/**
 * 只处理登录成功的回调，失败与取消转给包装的回调
 */
public abstract class SdkLoginSuccessCallback implements SdkLoginCallback {

    /**
     * May be null. Failure and cancel are then dropped without notice.
     */
    private final SdkLoginCallback mCallback;

    public SdkLoginSuccessCallback(SdkLoginCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(String message) {
        if (mCallback != null) {
            mCallback.onFailure(message);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
