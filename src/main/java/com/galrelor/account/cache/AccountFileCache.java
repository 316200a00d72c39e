package com.galrelor.account.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.galrelor.model.account.Account;
import com.galrelor.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于文件帐号缓存实现。
 */
public class AccountFileCache extends AccountCache {

    private static final String FOLDER_NAME = "ejyx";
    private static final String FILE_NAME = "ejyx";

    private String mFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + FOLDER_NAME;
    private String mFilePath = mFolderPath + File.separatorChar + FILE_NAME;

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        if (accounts == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Account account : accounts) {
            builder.append(account.getUserName()).append(":")
                    .append(account.getPassword()).append(":")
                    .append(account.getUid()).append(":")
                    .append(account.getLastLoginTime()).append(":")
                    .append(account.getUserType()).append("#");
        }

        FileUtil.write(mFilePath, builder.toString());
    }

    @Override
    public List<Account> readAccounts(Context context) {
        String content = FileUtil.read(mFilePath);

        List<Account> accounts = new ArrayList<Account>();
        if (!TextUtils.isEmpty(content)) {
            String[] rows = content.split("#");
            for (String row : rows) {
                String[] column = row.split(":");
                Account account = new Account();
                try {
                    account.setUserName(column[0]);
                    account.setPassword(column[1]);
                    account.setUid(column[2]);
                    account.setLastLoginTime(Long.valueOf(column[3]));
                    account.setUserType(Account.UserType.valueOf(column[4]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                accounts.add(account);
            }
        }

        return accounts;
    }

}
