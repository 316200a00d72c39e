package com.galrelor.utils;

import android.os.Environment;

import java.io.File;

/**
 * 旧版本地用户信息文件（外部存储 ejyx/ejyx，与AccountFileCache相同）
 */
public class UserInfo {

    private final File mFile = new File(Environment.getExternalStorageDirectory(),
            "ejyx" + File.separator + "ejyx");

    public boolean isFile() {
        return mFile.isFile();
    }
}
