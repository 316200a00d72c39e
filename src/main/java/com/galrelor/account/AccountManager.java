/*
 * Keeps the in-memory list of saved accounts as a process-wide singleton and writes the whole list
 * back through an AccountCache after each change. getDefault builds the instance once with an
 * AccountDoubleCache, and init must then load the list from that cache before lookups can see
 * stored accounts. Adds put new user names at the front and replace existing ones in place. The
 * last-login lookup compares the timestamps set on add or by updateLoginTime.
 */
package com.galrelor.account;

import android.content.Context;

import com.galrelor.account.cache.AccountCache;
import com.galrelor.account.cache.AccountDoubleCache;
import com.galrelor.model.account.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号管理类，对帐号数据提供单一数据源操作，确保基于缓存的数据同步问题。
 */
@SuppressWarnings("unused")
public class AccountManager {

    /**
     * Starts empty and is replaced wholesale by init and by some adds, so a caller holding an
     * earlier list from getAccounts stops seeing later changes.
     */
    private List<Account> mAccounts = new ArrayList<Account>();
    private AccountCache mAccountCache;

    private AccountManager() {
    }

    public static AccountManager getDefault() {
        return Default.INSTANCE;
    }

    /**
     * Replaces the list with what the cache reads, discarding any accounts added before this call;
     * the cache must already be set.
     */
    public void init(Context context) {
        mAccounts = mAccountCache.readAccounts(context);
    }

    public void setAccountCache(AccountCache cache) {
        mAccountCache = cache;
    }

    /**
     * 添加帐号。
     *
     * @param context 上下文对象
     * @param account 帐号
     */
    public void addAccount(Context context, Account account) {
        account.setLastLoginTime(System.currentTimeMillis());
        if (mAccounts.size() < 1) {
            mAccounts = new ArrayList<Account>();
            mAccounts.add(account);
        } else {
            int index = indexOfUserName(account.getUserName());
            if (index > -1) {
                // A replaced account keeps the stored account's user type, so re-adding user B to
                // [C, A, B] gives [C, A, B'] with B's old type and a new login time.
                account.setUserType(mAccounts.get(index).getUserType());
                mAccounts.remove(index);
                mAccounts.add(index, account);
            } else {
                // New user names go to the front: adding C to [A, B] gives [C, A, B].
                List<Account> accounts = new ArrayList<Account>();
                accounts.add(account);
                accounts.addAll(mAccounts);
                mAccounts = accounts;
            }
        }

        mAccountCache.saveAccounts(context, mAccounts);
    }

    /**
     * 移除帐号。
     *
     * @param context  上下文对象
     * @param userName 用户名
     */
    public void removeAccount(Context context, String userName) {
        removeAccount(context, indexOfUserName(userName));
    }

    /**
     * 移除帐号。
     *
     * @param context 上下文对象
     * @param index   帐号在帐号的下标
     */
    public void removeAccount(Context context, int index) {
        // The bounds check also absorbs the -1 returned for an unknown user name, so removing a
        // missing user writes nothing.
        if (index > -1 && index < mAccounts.size()) {
            mAccounts.remove(index);
            mAccountCache.saveAccounts(context, mAccounts);
        }
    }

    /**
     * 更新登录时间。
     *
     * @param context  上下文对象
     * @param userName 用户名
     */
    public void updateLoginTime(Context context, String userName) {
        int index = indexOfUserName(userName);
        if (index > -1) {
            mAccounts.get(index).setLastLoginTime(System.currentTimeMillis());
            mAccountCache.saveAccounts(context, mAccounts);
        }
    }

    /**
     * 获取最后一次登录的帐号。
     *
     * @return 对象
     */
    public Account getLastLoginAccount() {
        if (mAccounts.size() > 0) {
            int maxIndex = 0;
            // The strict comparison keeps the earliest index on ties: times [5, 9, 9] return the
            // account at index 1.
            for (int i = 1; i < mAccounts.size(); ++i) {
                if (mAccounts.get(maxIndex).getLastLoginTime() < mAccounts.get(i).getLastLoginTime()) {
                    maxIndex = i;
                }
            }
            return mAccounts.get(maxIndex);
        }

        return null;
    }

    /**
     * 获取用户名在缓存列表中的下标值。
     *
     * @param userName 用户名
     * @return 下标
     */
    public int indexOfUserName(String userName) {
        for (int i = 0; i < mAccounts.size(); ++i) {
            // Matching is exact and case-sensitive, using String.equals on the stored name.
            if (mAccounts.get(i).getUserName().equals(userName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 缓存列表是否存在指定的用户名。
     *
     * @param userName 用户名
     * @return true: 存在; false: 不存在
     */
    public boolean contain(String userName) {
        return indexOfUserName(userName) > -1;
    }

    /**
     * 获取缓存列表。
     *
     * @return 列表
     */
    public List<Account> getAccounts() {
        // Returns the live list, not a copy; edits made through it are not written to the cache
        // until the next add, remove or time update.
        return mAccounts;
    }

    /**
     * The holder class creates the singleton on first access through getDefault.
     */
    private static class Default {
        private static final AccountManager INSTANCE = new Builder()
                .setAccountCache(new AccountDoubleCache())
                .build();
    }

    private static class Builder {
        private AccountCache mAccountCache;

        public Builder setAccountCache(AccountCache accountCache) {
            mAccountCache = accountCache;
            return this;
        }

        public AccountManager build() {
            AccountManager accountManager = new AccountManager();
            accountManager.setAccountCache(mAccountCache);
            return accountManager;
        }
    }

}
