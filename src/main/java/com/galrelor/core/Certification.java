/*
 * Opens the web-view activity with the given title, doing nothing when the app config reports
 * overseas.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.config.AppConfig;

public class Certification {

    public static void start(Context context, String title) {
        if (!AppConfig.isOverseas()) {
            EjWebViewActivity.startAction(context, title);
        }
    }
}
