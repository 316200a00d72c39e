/*
 * Saves the login platform as a small JSON object holding its name and type in a file under the
 * app cache directory, and rebuilds a DataPlatform from that file on read. write and read build
 * the same path from the one file-name constant.
 */
package com.galrelor.platform.cache;

import android.text.TextUtils;

import com.galrelor.common.EJYXApplication;
import com.galrelor.log.Logger;
import com.galrelor.model.platform.DataPlatform;
import com.galrelor.platform.Platform;
import com.galrelor.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFileCache implements PlatformCache {

    private static final String FILE_NAME = "ej_platform_cache";
    private static final String KEY_PLATFORM_NAME = "platform_name";
    private static final String KEY_PLATFORM_TYPE = "platform_type";

    @Override
    public void write(Platform platform) {
        // With a null platform nothing is written, so any earlier file stays unchanged.
        if (null == platform) return;
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PLATFORM_NAME, platform.getPlatformName());
            json.put(KEY_PLATFORM_TYPE, platform.getPlatformType());
        } catch (JSONException e) {
            Logger.w(e);
        }
        String file = EJYXApplication.getAppCachePath() + File.separatorChar + FILE_NAME;
        FileUtil.write(file, json.toString());
    }

    @Override
    public Platform read() {
        String file = EJYXApplication.getAppCachePath() + File.separatorChar + FILE_NAME;
        Logger.d("platform cache path: %s", file);
        String data = FileUtil.read(file);
        // An empty or null read result means there is no cached platform.
        if (TextUtils.isEmpty(data)) return null;
        try {
            DataPlatform dataPlatform = new DataPlatform();
            JSONObject json = new JSONObject(data);
            dataPlatform.setPlatformName(json.optString(KEY_PLATFORM_NAME));
            // optString and optInt fall back to "" and 0 when a key is missing, so a partial file
            // still gives a platform object.
            dataPlatform.setPlatformType(json.optInt(KEY_PLATFORM_TYPE));
            return dataPlatform;
        } catch (JSONException e) {
            // Malformed JSON is logged, and the method falls through to return null.
            Logger.w(e);
        }
        return null;
    }

}
