/*
 * Keeps the account list in two stores. saveAccounts hands the list to an AccountFileCache and
 * also writes it as one JSON array string under a single preference key. readAccounts parses that
 * string first and asks the file cache only when parsing yields no account. The two stores share
 * nothing but the list passed in, so a change to the JSON keys affects only the preference copy.
 */
package com.galrelor.account.cache;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.model.account.Account;
import com.galrelor.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 双重帐号缓存：同时写入SharedPreferences与文件缓存；读取时优先SharedPreferences，为空时读文件。
 */
public class AccountDoubleCache extends AccountCache {

    private static final String PREFERENCE_FILE = "ej_account_cache";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_UID = "uid";
    private static final String KEY_LAST_LOGIN_TIME = "last_login_time";
    private static final String KEY_USER_TYPE = "user_type";

    private AccountCache mFileCache = new AccountFileCache();

    @Override
    public void saveAccounts(Context context, List<Account> accounts) {
        // A null list changes neither store; an empty list is still passed on and written as an
        // empty JSON array.
        if (accounts == null) {
            return;
        }
        mFileCache.saveAccounts(context, accounts);

        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                JSONObject json = new JSONObject();
                json.put(KEY_USER_NAME, account.getUserName());
                json.put(KEY_PASSWORD, account.getPassword());
                json.put(KEY_UID, account.getUid());
                json.put(KEY_LAST_LOGIN_TIME, account.getLastLoginTime());
                // Each account needs a user type, since its enum name is stored here and read back
                // with valueOf.
                json.put(KEY_USER_TYPE, account.getUserType().name());
                array.put(json);
            }
        } catch (JSONException e) {
            Logger.w(e);
        }
        PreferenceUtil.write(PreferenceUtil.getDefaultEditor(context, PREFERENCE_FILE),
                KEY_ACCOUNTS, array.toString());
    }

    @Override
    public List<Account> readAccounts(Context context) {
        List<Account> accounts = readPreferenceAccounts(context);
        // Falls back to the file copy only when the preference copy is missing, fails on its first
        // entry or holds an empty array; a partly parsed list is returned as it is.
        if (accounts.isEmpty()) {
            accounts = mFileCache.readAccounts(context);
        }
        return accounts;
    }

    private List<Account> readPreferenceAccounts(Context context) {
        List<Account> accounts = new ArrayList<Account>();
        String content = PreferenceUtil.getDefaultPreferences(context, PREFERENCE_FILE)
                .getString(KEY_ACCOUNTS, null);
        // Null or empty content means nothing is stored under the key, so an empty list is
        // returned.
        if (TextUtils.isEmpty(content)) {
            return accounts;
        }
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Account account = new Account();
                account.setUserName(json.optString(KEY_USER_NAME));
                account.setPassword(json.optString(KEY_PASSWORD));
                account.setUid(json.optString(KEY_UID));
                // optLong gives 0 when the time is missing.
                account.setLastLoginTime(json.optLong(KEY_LAST_LOGIN_TIME));
                // A missing or unknown user type makes valueOf throw, and the catch below then
                // ends the loop, keeping only the accounts parsed before it.
                account.setUserType(Account.UserType.valueOf(json.optString(KEY_USER_TYPE)));
                accounts.add(account);
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        return accounts;
    }
}
