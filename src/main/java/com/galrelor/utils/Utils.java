/*
 * Static helpers. The agent comes from manifest meta-data with a fallback, the game URL is
 * whatever AppConfig holds, and the last helper returns every entry of the "game" preferences
 * file.
 */
package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;

import java.util.Map;

/**
 * 旧版公共方法：渠道agent（meta-data "agent"，缺省DEFAULT_AGENT）、游戏地址（上次登录返回的gameurl）、"game"偏好数据
 */
public class Utils {

    public static final String META_AGENT = "agent";

    public static String getAgent(Context context) {
        String agent = MetaUtil.getApplicationMetaValue(context, META_AGENT);
        // Both a missing value and "" fall back to the default agent.
        return TextUtils.isEmpty(agent) ? AppConfig.DEFAULT_AGENT : agent;
    }

    public static String getGameUrl(Context context) {
        // The context is unused. The result is AppConfig.gameUrl at the moment of the call, which
        // may be null.
        return AppConfig.gameUrl;
    }

    public static Map<String, ?> getGamePreferences(Context context) {
        return PreferenceUtil.getDefaultPreferences(context, GamePreferences.FILE_GAME).getAll();
    }
}
