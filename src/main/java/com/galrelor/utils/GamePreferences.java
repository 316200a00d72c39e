/*
 * savePreferenceData writes one string to any named file with apply(). hasGameData is true as soon
 * as the "game" file holds any key, whatever the value.
 */
package com.galrelor.utils;

import android.content.Context;

/**
 * 旧版SharedPreferences存取（"game"文件保存sessid、token等）
 */
public class GamePreferences {

    public static final String FILE_GAME = "game";

    private final Context mContext;

    public GamePreferences(Context context) {
        mContext = context;
    }

    public void savePreferenceData(String file, String key, String value) {
        PreferenceUtil.getDefaultEditor(mContext, file).putString(key, value).apply();
    }

    public boolean hasGameData() {
        return !PreferenceUtil.getDefaultPreferences(mContext, FILE_GAME).getAll().isEmpty();
    }
}
