/*
 * Keeps one shared instance that records activities through weak references and holds a target
 * Application. replaceApplication writes that target into an activity's mApplication field by
 * reflection, so the activity's getApplication() then returns it. getActivityCount and
 * clearActivitys read or reset the mActivityList field of one application class, matched by its
 * exact runtime class name. setTargetApplication must run before replaceApplication, or the
 * replacement is skipped.
 */
package com.galrelor.common;

import android.app.Activity;
import android.app.Application;

import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivitysMonitor {

    /**
     * Weak references keep this list from holding activities in memory; nothing shown removes
     * entries, so a collected activity leaves an entry whose get() returns null.
     */
    private List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private Thread mMonitorThread;

    private Application mTargetApplication;

    private ActivitysMonitor() {

    }

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class Holder {
        private static final ActivitysMonitor sInstance = new ActivitysMonitor();
    }

    public static ActivitysMonitor getInstance() {
        return Holder.sInstance;
    }

    public void setTargetApplication(Application application) {
        mTargetApplication = application;
    }

    public void addActivity(Activity activity) {
        // A new WeakReference never equals a stored one, so the stored referents are compared.
        for (WeakReference<Activity> reference : mActivities) {
            if (reference.get() == activity) {
                return;
            }
        }
        mActivities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Only the first call creates and starts the thread; later calls find the field set and
     * return.
     */
    public void startMonitor() {
        if (mMonitorThread == null) {
            mMonitorThread = new Thread(() -> {
                while (true) {
                }
            });
            mMonitorThread.start();
        }
    }

    /**
     * Logs the application class before and after so the swap can be checked; a null target leaves
     * the activity untouched.
     */
    private void replaceApplication(Activity activity) {
        Logger.d("Application: %s", mTargetApplication);
        if (mTargetApplication != null) {
            Logger.d("Application: className=%s", mTargetApplication.getClass().getName());
            Logger.d("replace before application: className=%s", activity.getApplication().getClass());
            ClazzUtil.setField(activity, "mApplication", mTargetApplication);
            Logger.d("activity: className=%s", activity.getClass().getName());
            Logger.d("replaced application: className=%s", activity.getApplication().getClass().getName());
        }
    }

    /**
     * Any other class, or a null application, yields 0 without reflection.
     */
    private int getActivityCount(Application application) {
        int count = 0;
        if (application != null && application.getClass().getName().equals("com.kingcheergame.jqgamesdk.app.JqApplication")) {

            ArrayList<Activity> activityList = (ArrayList<Activity>) ClazzUtil.getFieldObject(application, "mActivityList");
            Logger.d("application: mActivityList size=%s", activityList.size());
            count = activityList.size();
        } else {
            Logger.d("application: mActivityList size=%s", 0);
        }
        return count;
    }

    /**
     * Sets a fresh empty list into the field rather than emptying the existing one, so other
     * holders of the old list still see its entries.
     */
    private void clearActivitys(Application application) {
        if (application != null && application.getClass().getName().equals("com.kingcheergame.jqgamesdk.app.JqApplication")) {
            ArrayList<Activity> activityList =  new ArrayList<>();
            ClazzUtil.setField(application, "mActivityList", activityList);
        }
    }
}
