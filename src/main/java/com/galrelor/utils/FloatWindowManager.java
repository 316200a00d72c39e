/*
 * Singleton that holds at most one FloatWindow. show reuses that window for the same Activity, and
 * for any other Activity it drops the old window and builds a new one. hide keeps the window for
 * later reuse, while destroy also forgets it.
 */
package com.galrelor.utils;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.widget.FloatWindow;

/**
 * 管理游戏界面上的悬浮窗FloatWindow：仅在登录后(AppConfig.isShowFloatWindow)显示，每个Activity各用一个
 */
public class FloatWindowManager {

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    private FloatWindow mFloatWindow;

    private FloatWindowManager() {
    }

    public void show(Activity activity) {
        if (!AppConfig.isShowFloatWindow || activity == null) {
            return;
        }
        // Comparing contexts stops a window built for an earlier Activity from being shown over a
        // new one.
        if (mFloatWindow != null && mFloatWindow.getContext() != activity) {
            destroy();
        }
        if (mFloatWindow == null) {
            // A freshly built window gets no show() call here. Only a reused window does.
            mFloatWindow = new FloatWindow(activity);
        } else {
            mFloatWindow.show();
        }
    }

    public void hide() {
        if (mFloatWindow != null) {
            mFloatWindow.hide();
        }
    }

    public void destroy() {
        if (mFloatWindow != null) {
            mFloatWindow.hide();
            mFloatWindow = null;
        }
    }
}
