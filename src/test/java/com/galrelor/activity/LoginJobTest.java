package com.galrelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.demo._29.DemoHost;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login screens, from the demo's login button against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Both values are static and shared by every test, so a test that changes them would otherwise
     * change the ones that run after it.
     */
    @After
    public void restore() {
        DemoHost.SERVER.setRealNameRequired(false);
        AppConfig.isOverseas = false;
    }

    @Test
    public void quickGameRegistersAVisitorLogsInAndSavesIt() {
        LoginDriver d = new LoginDriver(false);
        d.quickGame();
        Account saved = AccountManager.getDefault().getLastLoginAccount();
        assertEquals(Account.UserType.VISITOR, saved.getUserType());
        // The saved visitor carries the uid that the login stored in AppConfig.
        assertEquals(AppConfig.uid, saved.getUid());
    }

    @Test
    public void accountLoginChecksItsFieldsShowsTheServersMessageAndOpensForgetPassword() {
        LoginDriver d = new LoginDriver(false);
        EjLoginActivity login = d.forgetAccounts().openLogin();
        d.click(login, "ej_login_method_account_login_rl");
        d.click(login, "ej_login_account_login_btn");
        // The account field is checked before the password field, so an empty form reports only
        // the account.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        d.type(login, "ej_login_account_et", "nobody");
        d.click(login, "ej_login_account_login_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        d.type(login, "ej_login_account_password_et", "secret1");
        d.click(login, "ej_login_account_login_btn");
        // The server answers asynchronously, so the toast is awaited rather than read at once.
        assertTrue(d.host.await(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast())));
        d.click(login, "ej_login_account_forget_password_tv");
        // The forget-password link opens the web page activity with AppConfig.forgetPwUrl in its
        // "extra_url" extra.
        assertEquals(AppConfig.forgetPwUrl, d.started(EjWebViewActivity.class).getStringExtra("extra_url"));
    }

    @Test
    public void registerLogsTheNewAccountInAndLinksBackToPhoneRegister() {
        LoginDriver d = new LoginDriver(false);
        EjLoginActivity login = d.forgetAccounts().openLogin();
        d.click(login, "ej_login_method_account_login_rl");
        d.click(login, "ej_login_account_register_tv");
        TextView link = (TextView) d.view(login, "ej_account_register_phone_register_tv");
        Spanned text = (Spanned) link.getText();
        // The phone-register link is a ClickableSpan inside the text, so the first span's onClick
        // is called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(d.view(login, "ej_login_method_phone_num_et").isShown());
        // Back returns from the phone page to the register form, whose fields are filled next.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        String name = "user" + System.nanoTime() % 1000000;
        d.type(login, "ej_account_register_account_et", name);
        d.type(login, "ej_account_register_password_et", "secret1");
        d.click(login, "ej_account_register_submit_btn");
        assertTrue(d.awaitPrinted("登陆成功"));
        assertEquals(name, AccountManager.getDefault().getLastLoginAccount().getUserName());
    }

    @Test
    public void phoneNumberRegistersWithItsCodeAndARegisteredNumberIsAskedForItsPassword() {
        LoginDriver d = new LoginDriver(false);
        EjLoginActivity login = d.forgetAccounts().openLogin();
        // Builds an 11-digit number that starts with 139; for example, a remainder of 5 gives
        // 13910000005 (for a non-negative nanoTime).
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        d.type(login, "ej_login_method_phone_num_et", phone);
        d.click(login, "ej_login_method_next_btn");
        d.view(login, "ej_phone_verify_code_et");
        Matcher code = Pattern.compile("SMS to " + phone + ": verify code (\\d+)").matcher(d.host.printed());
        assertTrue(code.find());
        d.type(login, "ej_phone_verify_code_et", code.group(1));
        d.click(login, "ej_phone_verify_code_submit_btn");
        assertTrue(d.awaitPrinted("登陆成功"));
        assertEquals(Account.UserType.PHONE, AccountManager.getDefault().getLastLoginAccount().getUserType());

        EjLoginActivity again = d.openLogin();
        d.click(again, "ej_account_selector_other_tv");
        d.type(again, "ej_login_method_phone_num_et", phone);
        d.click(again, "ej_login_method_next_btn");
        // On the second login the number is known, so next leads to the password page; the code
        // from registration is typed as the password.
        d.type(again, "ej_login_phone_pwd_et", code.group(1));
        d.click(again, "ej_login_phone_pwd_login_btn");
        assertTrue(d.awaitPrinted("登陆成功"));
    }

    @Test
    public void realNameCheckOpensTheUrlTheServerSends() {
        // The flag is set before LoginDriver, so the quick-game login already sees it.
        DemoHost.SERVER.setRealNameRequired(true);
        LoginDriver d = new LoginDriver(false);
        d.quickGame();
        String url = d.started(EjWebViewActivity.class).getStringExtra("extra_url");
        // The url is the assert message, so a mismatch shows what was actually sent.
        assertTrue(url, url.endsWith("realname?uid=" + AppConfig.uid));
    }

    @Test
    public void savedAccountsArePickedDeletedOrAddedAndAStalePasswordFallsBackToAccountLogin() {
        LoginDriver d = new LoginDriver(false).forgetAccounts();
        String name = "sel" + System.nanoTime() % 1000000;
        AtomicBoolean registered = new AtomicBoolean();
        // Registers the name on the server directly, so the account exists but the saved copy can
        // hold a wrong password.
        CommonApiRequest.getDefault().accountRegister(d.host.current(), name, "secret1",
                new HttpRequestListenerImpl(null) {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        registered.set(true);
                    }
                });
        assertTrue(d.host.await(registered::get));
        AccountManager.getDefault().addAccount(d.host.current(), new Account(name, "stale1", AppConfig.uid));
        // Waits until the clock has passed the stale account's login time, so "newest" gets a
        // strictly later time and becomes the last login.
        d.host.await(() -> System.currentTimeMillis() > AccountManager.getDefault().getLastLoginAccount().getLastLoginTime());
        AccountManager.getDefault().addAccount(d.host.current(), new Account("newest", "any", "1"));

        EjLoginActivity login = d.openLogin();
        assertEquals("newest", ((TextView) d.view(login, "ej_account_selector_account_tv")).getText().toString());
        assertEquals("刚刚登录", ((TextView) d.view(login, "ej_account_selector_last_time_tv")).getText().toString());
        // The popup lists the newest first, so row 1 is the stale account.
        popupRow(d, login, 1).performClick();
        assertEquals(name, ((TextView) d.view(login, "ej_account_selector_account_tv")).getText().toString());
        d.click(login, "ej_account_selector_login_btn");
        // The server rejects the saved password, and the screen falls back to account login with
        // the name already filled in.
        assertTrue(d.host.await(() -> "密码已失效，请重新输入密码".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(name, ((TextView) d.view(login, "ej_login_account_et")).getText().toString());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // With two accounts, row 2 is the footer, and its delete entry puts the rows into
        // deleting.
        d.click(popupRow(d, login, 2), "ej_account_list_floor_delete_user_tv");
        d.click(popupRow(d, login, 0), "ej_account_list_item_delete_iv");
        // Confirming the dialog removes the account in row 0 ("newest"), leaving one.
        d.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ej_common_dialog_multi_positive_tv");
        assertEquals(1, AccountManager.getDefault().getAccounts().size());
        // With one account left, the footer has moved up to row 1.
        d.click(popupRow(d, login, 1), "ej_account_list_floor_add_user_tv");
        assertTrue(d.view(login, "ej_login_method_phone_num_et").isShown());
    }

    @Test
    public void overseasShowsTheEnglishSelector() {
        LoginDriver d = new LoginDriver(false);
        // Set after init, so only the selector the login screen builds is switched to the overseas
        // one, whose quick game is a "_btn" rather than an "_rl".
        AppConfig.isOverseas = true;
        EjLoginActivity login = d.forgetAccounts().openLogin();
        d.click(login, "ej_login_method_quick_game_btn");
        assertTrue(d.awaitPrinted("登陆成功"));
    }

    @Test
    public void closingTheLoginScreenReportsCancel() {
        LoginDriver d = new LoginDriver(false);
        EjLoginActivity login = d.openLogin();
        d.click(login, "dialog_title_close_iv");
        // Closing reports the cancel to the demo as 登陆失败 and finishes the screen.
        assertTrue(d.awaitPrinted("登陆失败"));
        assertTrue(login.isFinishing());
    }

    /** Row {@code position} of the saved-accounts popup (its footer after the accounts), opened if closed. */
    private static View popupRow(LoginDriver d, EjLoginActivity login, int position) {
        // Opens the popup by clicking the account row only when no popup exists or the last one is
        // hidden.
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null
                || !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()) {
            d.click(login, "ej_account_selector_account_rl");
        }
        ListView list = (ListView) d.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "ej_account_selector_popup_lv");
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter build a fresh row view; the tests click that view's
        // own listeners.
        return adapter.getView(position, null, list);
    }
}
