/*
 * Only checks whether a regular file exists at AccountFileCache's path. The path is resolved once,
 * when the object is built.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.account.cache.AccountFileCache;

import java.io.File;

/**
 * 旧版本地用户信息文件（与AccountFileCache相同，在应用私有目录中）
 */
public class UserInfo {

    private final File mFile;

    public UserInfo(Context context) {
        mFile = new File(AccountFileCache.getFilePath(context));
    }

    public boolean isFile() {
        return mFile.isFile();
    }
}
