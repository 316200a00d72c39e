/*
 * Abstract contract for the legacy fusion layer. It covers init with an InitListener, logout, a
 * role report of eleven strings, the Activity lifecycle callbacks, onNewIntent and
 * onActivityResult. An implementation reacts to each call as the host forwards it.
 */
package com.galrelor.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.common.InitListener;

/**
 * 旧版融合SDK的公共约定，FusionSdk把调用转给DefaultSdk或渠道的ChannelSdk
 */
public abstract class BaseSdk {

    public abstract void init(Context context, InitListener listener);

    public abstract void logout(Activity activity);

    /**
     * The string arguments follow RoleInfo's field order, from scene id first to level-change time
     * last.
     */
    public abstract void uploadRoleInfo(Context context, String scene_Id, String roleId, String roleName,
                                        String roleLevel, String zoneId, String zoneName, String balance,
                                        String vip, String partyName, String roleCTime, String roleLevelMTime);

    public abstract void onCreate(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
