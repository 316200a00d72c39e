/*
 * Creates an Application by class name through reflection and forwards the host's lifecycle events
 * to it. Each forwarder first checks its flag in mExecutedMethodMap, sets it, runs the optional
 * callback, then calls the same method on the target. If loading failed the target is null: most
 * forwarders then skip the target call but still run the callback, while attachBaseContext passes
 * the null target to ClazzUtil.invoke. getTargetApplication exposes the instance, or null.
 */
package com.galrelor.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ApplicationLoader {

    private Application mTargetApplication;

    /**
     * These names serve both as flag keys and, for attachBaseContext, as the method name looked up
     * by reflection.
     */
    private final static String METHOD_CONFIGURATION_CHANGED = "onConfigurationChanged";
    private final static String METHOD_CREATE = "onCreate";
    private final static String METHOD_ATTACH_BASE_CONTEXT = "attachBaseContext";
    private final static String METHOD_LOW_MEMORY = "onLowMemory";
    private final static String METHOD_TERMINATE = "onTerminate";
    private final static String METHOD_TRIM_MEMORY = "onTrimMemory";

    /**
     * One flag per forwarded method. A call made while its flag is set, such as one re-entering
     * from the forwarded method, is skipped and clears the flag, so the next call runs again.
     * Except in attachBaseContext, every call clears its flag when it is done, so the next event
     * of the same kind runs too.
     */
    private Map<String, Boolean> mExecutedMethodMap = new HashMap<>();

    /**
     * Runs just before the target receives the event, and only when the guard lets the call
     * through.
     */
    public interface Callback {
        public void onExecute();
    }

    /**
     * All six flags are stored before anything can return, so get() in the guards never yields
     * null and unboxing never throws, even when loading fails.
     */
    public ApplicationLoader(String applicationClazz) {
        mExecutedMethodMap.put(METHOD_CONFIGURATION_CHANGED, false);
        mExecutedMethodMap.put(METHOD_CREATE, false);
        mExecutedMethodMap.put(METHOD_ATTACH_BASE_CONTEXT, false);
        mExecutedMethodMap.put(METHOD_LOW_MEMORY, false);
        mExecutedMethodMap.put(METHOD_TERMINATE, false);
        mExecutedMethodMap.put(METHOD_TRIM_MEMORY, false);

        // A null or empty name returns early with the target left null.
        if (TextUtils.isEmpty(applicationClazz)) {
            Logger.d("Loaded application failed: class name is empty/null");
            return;
        }
        try {
            // Any exception from instantiation or the cast is logged and swallowed, leaving the
            // target null.
            mTargetApplication = (Application) ClazzUtil.newInstanceOfException(applicationClazz);
            Logger.d("Loaded %s success", applicationClazz);
        } catch (Exception e) {
            Logger.e(e, "Loaded %s fail", applicationClazz);
        }
    }

    /**
     * The flag is reset only in the skip branch, so calls alternate: the first runs and leaves it
     * true, the second is skipped and sets it false, and the third runs again.
     */
    public void attachBaseContext(Context base, Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_ATTACH_BASE_CONTEXT)) {
            mExecutedMethodMap.put(METHOD_ATTACH_BASE_CONTEXT, true);
            if (callback != null) {
                callback.onExecute();
            }

            // Reflection is used because attachBaseContext is protected in ContextWrapper and
            // cannot be called directly from here.
            ClazzUtil.invoke(mTargetApplication, METHOD_ATTACH_BASE_CONTEXT, Context.class, base);
        } else {
            mExecutedMethodMap.put(METHOD_ATTACH_BASE_CONTEXT, false);
        }
    }

    public void onConfigurationChanged(Configuration configuration, Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_CONFIGURATION_CHANGED)) {
            mExecutedMethodMap.put(METHOD_CONFIGURATION_CHANGED, true);
            if (callback != null) {
                callback.onExecute();
            }

            // The null check lets the callback run even when no target was loaded.
            if (mTargetApplication != null) {
                mTargetApplication.onConfigurationChanged(configuration);
            }
        }
        mExecutedMethodMap.put(METHOD_CONFIGURATION_CHANGED, false);
    }

    public void onCreate(Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_CREATE)) {
            mExecutedMethodMap.put(METHOD_CREATE, true);
            if (callback != null) {
                callback.onExecute();
            }

            if (mTargetApplication != null) {
                mTargetApplication.onCreate();
            }
        }
        // Clearing here as well as in the skipped branch means a finished call never blocks the
        // next onCreate.
        mExecutedMethodMap.put(METHOD_CREATE, false);
    }

    public void onLowMemory(Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_LOW_MEMORY)) {
            mExecutedMethodMap.put(METHOD_LOW_MEMORY, true);
            if (callback != null) {
                callback.onExecute();
            }

            if (mTargetApplication != null) {
                mTargetApplication.onLowMemory();
            }
        }
        mExecutedMethodMap.put(METHOD_LOW_MEMORY, false);
    }

    public void onTerminate(Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_TERMINATE)) {
            mExecutedMethodMap.put(METHOD_TERMINATE, true);
            if (callback != null) {
                callback.onExecute();
            }

            if (mTargetApplication != null) {
                mTargetApplication.onTerminate();
            }
        }
        mExecutedMethodMap.put(METHOD_TERMINATE, false);
    }

    /**
     * The trim level is passed to the target unchanged.
     */
    public void onTrimMemory(int level, Callback callback) {
        if (!mExecutedMethodMap.get(METHOD_TRIM_MEMORY)) {
            mExecutedMethodMap.put(METHOD_TRIM_MEMORY, true);
            if (callback != null) {
                callback.onExecute();
            }

            if (mTargetApplication != null) {
                mTargetApplication.onTrimMemory(level);
            }
        }
        mExecutedMethodMap.put(METHOD_TRIM_MEMORY, false);
    }

    /**
     * Null when the class name was empty or instantiation failed.
     */
    public Application getTargetApplication() {
        return mTargetApplication;
    }
}
