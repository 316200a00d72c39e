/*
 * Tests how AccountManager orders and replaces saved accounts, and how the two account caches
 * store them. The first test empties the shared default manager, then adds, replaces, re-times and
 * removes accounts, and checks that a fresh AccountDoubleCache reads back the same list. The
 * second test writes rows with AccountFileCache and checks their exact text in the app's private
 * files directory. It then round-trips a password that contains the row delimiters. Last, it
 * clears the preferences, so that AccountDoubleCache has to read the file.
 */
package com.galrelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.galrelor.account.cache.AccountDoubleCache;
import com.galrelor.account.cache.AccountFileCache;
import com.galrelor.model.account.Account;
import com.galrelor.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved-account rules that login rests on: list order, the private account file, and reading after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newAccountsGoFirstAKnownNameIsReplacedInPlaceAndTheLatestLoginIsTheLast() throws Exception {
        AccountManager manager = AccountManager.getDefault();
        while (!manager.getAccounts().isEmpty()) manager.removeAccount(context, 0);
        manager.addAccount(context, visitor("a", "pa"));
        // The sleeps keep the login times at least a millisecond apart, so the latest login is
        // never a tie.
        Thread.sleep(2);
        manager.addAccount(context, new Account("b", "pb", "2"));
        // The newest account goes to index 0, ahead of older ones.
        assertEquals("[b, a]", names(manager.getAccounts()));
        assertEquals("b", manager.getLastLoginAccount().getUserName());
        Thread.sleep(2);
        // Adding the known name "a" keeps its place at index 1 and its VISITOR type, takes the new
        // password, and makes "a" the latest login.
        manager.addAccount(context, new Account("a", "new", "1"));
        assertEquals("[b, a]", names(manager.getAccounts()));
        assertEquals(Account.UserType.VISITOR, manager.getAccounts().get(1).getUserType());
        assertEquals("new", manager.getLastLoginAccount().getPassword());
        Thread.sleep(2);
        // Refreshing the login time by name makes "b" the latest again without adding an entry.
        manager.updateLoginTime(context, "b");
        assertEquals("b", manager.getLastLoginAccount().getUserName());

        // An unknown name and an out-of-range index remove nothing, so the list ends as [a] once
        // "b" is gone.
        manager.removeAccount(context, "x");
        manager.removeAccount(context, 5);
        manager.removeAccount(context, "b");
        assertEquals("[a]", names(manager.getAccounts()));
        // A new AccountDoubleCache reads back what the manager stored, so the removals were saved
        // and not just kept in memory.
        assertEquals("[a]", names(new AccountDoubleCache().readAccounts(context)));
    }

    @Test
    public void theAccountFileHoldsOneRowPerAccountAndIsReadWhenPreferencesAreEmpty() {
        Account visitor = visitor("yk1", "pw");
        visitor.setLastLoginTime(1000);
        Account account = new Account("bob", "secret1", "7");
        account.setLastLoginTime(2000);
        new AccountFileCache().saveAccounts(context, Arrays.asList(visitor, account));
        String file = context.getFilesDir() + File.separator + "ejyx" + File.separator + "ejyx";
        // Each row is name:password:uid:lastLoginTime:type and ends with '#'; the order written is
        // the order of the list passed in.
        assertEquals("yk1:pw:1:1000:VISITOR#bob:secret1:7:2000:ACCOUNT#", FileUtil.read(file));
        // FileUtil.read gives null here because nothing was written to the external storage path.
        assertNull(FileUtil.read(Environment.getExternalStorageDirectory() + File.separator + "ejyx" + File.separator + "ejyx"));

        // The password holds both delimiters, ':' and '#', and must still read back unchanged.
        account.setPassword("se:c#1");
        new AccountFileCache().saveAccounts(context, Arrays.asList(account, visitor));
        List<Account> delimited = new AccountFileCache().readAccounts(context);
        assertEquals("[bob, yk1]", names(delimited));
        assertEquals("se:c#1", delimited.get(0).getPassword());
        assertEquals(Account.UserType.VISITOR, delimited.get(1).getUserType());

        FileUtil.write(file, "bob:secret1:7:2000:ACCOUNT#");
        // With the "ej_account_cache" preferences cleared, AccountDoubleCache has nothing there
        // and falls back to the file written just above.
        context.getSharedPreferences("ej_account_cache", Context.MODE_PRIVATE).edit().clear().commit();
        List<Account> read = new AccountDoubleCache().readAccounts(context);
        assertEquals("[bob]", names(read));
        assertEquals("secret1", read.get(0).getPassword());
        assertEquals("7", read.get(0).getUid());
        assertEquals(2000, read.get(0).getLastLoginTime());
        assertEquals(Account.UserType.ACCOUNT, read.get(0).getUserType());
    }

    /**
     * The Account constructor leaves the type as ACCOUNT (checked below), so visitors need their
     * type set here.
     */
    private static Account visitor(String name, String password) {
        Account account = new Account(name, password, "1");
        account.setUserType(Account.UserType.VISITOR);
        return account;
    }

    /**
     * List.toString renders the names as text such as "[b, a]", which the asserts compare against.
     */
    private static String names(List<Account> accounts) {
        List<String> names = new ArrayList<>();
        for (Account account : accounts) names.add(account.getUserName());
        return names.toString();
    }
}
