/*
 * Application subclass that hands each lifecycle callback to an ApplicationLoader, built from a
 * class name read from manifest metadata. attachBaseContext creates the loader once and, through
 * it, installs MultiDex and sets up Logger. onCreate stores the static application context and, on
 * Android 9 and later, sets the hidden-API warning flag. The static getters expose that context,
 * its cache path and the loader's target Application, and the loader has to exist before any of
 * the other callbacks run.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.galrelor.config.AppConfig;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;
import com.galrelor.utils.MetaUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EJYXApplication extends Application {
	@SuppressLint("StaticFieldLeak")
	private static Context mContext;
	private static ApplicationLoader sLoader;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Depends on attachBaseContext having created sLoader first; the platform calls
		// attachBaseContext before any other callback.
		sLoader.onConfigurationChanged(newConfig,null);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sLoader.onCreate(()->{
			// mContext stays null until the loader runs this block, so getGlobalApplicationContext
			// and getAppCachePath are usable only after that.
			mContext = this;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				//android 9.0+ 弹窗
				closeAndroidPDialog();
			}
		});
	}

	private void closeAndroidPDialog(){
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			Logger.e(e);
		}
		//后面代码可以走到，无法操作说明不用管
		try {
			// Gets the current ActivityThread through its static method, invoked with a null
			// receiver, and sets its mHiddenApiWarningShown field to true. On failure, the method
			// writes a debug log and continues.
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			Logger.d("关闭对话框失败");
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Created only once, so a later attach reuses the loader that already exists.
		if (sLoader == null)
			sLoader = new ApplicationLoader(MetaUtil.getApplicationMetaValue(this, AppConfig.REF_APPLICATION_METADATA_NAME));
		sLoader.attachBaseContext(base,()->{
			MultiDex.install(EJYXApplication.this);
			Logger.tag(AppConfig.LOG_TAG);
			Logger.addAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().build()) {
				@Override
				public boolean isLoggable(int priority, String tag) {
					// Outside debug mode only messages with priority above DEBUG are logged: INFO,
					// WARN and ERROR pass, while VERBOSE and DEBUG are dropped.
					return AppConfig.isDebug() || priority > Log.DEBUG;
				}
			});
		});
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		sLoader.onLowMemory(null);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		sLoader.onTerminate(null);
	}

	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		sLoader.onTrimMemory(level,null);
	}

	public static Context getGlobalApplicationContext() {
		return mContext;
	}

	public static Application getRefApplication() {
		// Returns the Application that the loader targets, which is not necessarily this instance.
		return sLoader.getTargetApplication();
	}

	public static String getAppCachePath(){
		return mContext.getCacheDir().getAbsolutePath();
	}

}
