/*
 * Stores accounts as one text file under the app's files directory, with one record per account,
 * fields separated by ':' and each record ended by '#'. saveAccounts rewrites the whole file from
 * the given list, and readAccounts parses that file back into Account objects.
 */
package com.galrelor.account.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galrelor.model.account.Account;
import com.galrelor.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于文件帐号缓存实现，文件在应用私有目录中，用户名与密码经 Uri 编码后不含分隔符。
 */
public class AccountFileCache extends AccountCache {

    private static final String FOLDER_NAME = "ejyx";
    private static final String FILE_NAME = "ejyx";

    public static String getFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separatorChar + FOLDER_NAME + File.separatorChar + FILE_NAME;
    }

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        // A null list leaves the file untouched, while an empty list writes an empty string.
        if (accounts == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Account account : accounts) {
            // Only user name and password are Uri-encoded, which escapes ':' and '#'. User 'a:b'
            // with password 'p', uid '7' and time 100 is written as 'a%3Ab:p:7:100:' plus the user
            // type's string form and '#', so uid and type must not contain either separator.
            builder.append(Uri.encode(account.getUserName())).append(":")
                    .append(Uri.encode(account.getPassword())).append(":")
                    .append(account.getUid()).append(":")
                    .append(account.getLastLoginTime()).append(":")
                    .append(account.getUserType()).append("#");
        }

        FileUtil.write(getFilePath(context), builder.toString());
    }

    @Override
    public List<Account> readAccounts(Context context) {
        String content = FileUtil.read(getFilePath(context));

        List<Account> accounts = new ArrayList<Account>();
        // A null or empty read yields an empty list; splitting on '#' drops the trailing empty
        // piece, so the final terminator adds no row.
        if (!TextUtils.isEmpty(content)) {
            String[] rows = content.split("#");
            for (String row : rows) {
                String[] column = row.split(":");
                Account account = new Account();
                // If a row is short or a field fails to parse, the exception is printed and the
                // account is still added with only the fields set before the failure.
                try {
                    account.setUserName(Uri.decode(column[0]));
                    account.setPassword(Uri.decode(column[1]));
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
