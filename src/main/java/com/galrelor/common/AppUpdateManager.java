/*
 * Asks the server whether an update exists and, on success, casts the result data to
 * AppUpdateInfo. Only when it reports a new version is a dialog shown, on the main thread. The
 * dialog's positive button opens the version URL with a view intent. Error and failure responses
 * are ignored, so nothing is shown in those cases.
 */
package com.galrelor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.widget.AppUpdateDialog;

public class AppUpdateManager {

    private AppUpdateManager() {

    }

    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void checkUpdate(Context context) {
        // onError and onFailure are empty, so a failed check ends silently.
        CommonApiRequest.getDefault().checkUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) requestResult.getData();
                updateApp(context, appUpdateInfo);
            }

            @Override
            public void onError(String reason) {

            }

            @Override
            public void onFailure(Object value) {

            }
        });
    }

    private void updateApp(Context context, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.isNewVersion()) {
            // The dialog is posted to the main looper so it is built on the UI thread whatever
            // thread runs onSuccess; setConstraint gets true only for update type "1", and any
            // other value, null included, gives false.
            new Handler(Looper.getMainLooper()).post(() -> new AppUpdateDialog.Builder(context)
                    .setContentUrl(appUpdateInfo.getUpdateContent())
                    .setPositiveListener(v -> downloadApk(context, appUpdateInfo.getVersionUrl()))
                    .setConstraint("1".equals(appUpdateInfo.getUpdateType()))
                    .show());
        }
    }

    /**
     * ACTION_VIEW hands the URL to whichever installed app handles it, such as a browser, which
     * does the download.
     */
    private void downloadApk(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
