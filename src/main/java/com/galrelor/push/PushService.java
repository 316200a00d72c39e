package com.galrelor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started once by the legacy DefaultSdk on resume; it is not bound.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
