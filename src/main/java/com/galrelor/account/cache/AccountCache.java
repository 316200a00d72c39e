/*
 * Defines how the saved account list is stored and loaded against an Android Context, leaving the
 * storage to subclasses.
 */
package com.galrelor.account.cache;

import android.content.Context;

import com.galrelor.model.account.Account;

import java.util.List;

/**
 * 帐号缓存：保存与读取帐号列表。
 */
public abstract class AccountCache {

    public abstract void saveAccounts(Context context, List<Account> accounts);

    public abstract List<Account> readAccounts(Context context);
}
