package com.galrelor.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.demo._29.DemoHost;
import com.galrelor.account.AccountManager;
import com.galrelor.channelsdk.R;
import com.galrelor.fusion_base.utils.ResIdUtil;

import org.robolectric.RuntimeEnvironment;

/** Drives the demo's login button and the SDK's login screens for the login and float window tests. */
public class LoginDriver {
    public final DemoHost host = new DemoHost();
    private int mMark;

    /** Starts the demo, with the server's auto-login flag as given, and waits for its init. */
    public LoginDriver(boolean autoLogin) {
        DemoHost.SERVER.setInitFlag("notautologin", autoLogin ? "0" : "1");
        try {
            boolean granted = RuntimeEnvironment.getApplication()
                    .checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            host.launch();
            if (!granted) host.answerPermissions(true);
            assertTrue(host.awaitPrinted("初始化成功"));
        } finally {
            DemoHost.SERVER.setInitFlag("notautologin", "0");
        }
    }

    /** Removes every saved account, as on a first run. */
    public LoginDriver forgetAccounts() {
        while (!AccountManager.getDefault().getAccounts().isEmpty()) {
            AccountManager.getDefault().removeAccount(host.current(), 0);
        }
        return this;
    }

    /** Clicks one of the demo's buttons; awaitPrinted then looks only at what is printed after it. */
    public void clickDemo(int id) {
        mMark = host.printed().length();
        host.current().findViewById(id).performClick();
        host.await(() -> true);
    }

    /** Clicks the demo's login button and opens the login screen that the SDK starts. */
    public EjLoginActivity openLogin() {
        clickDemo(R.id.loginBtn);
        return host.awaitStarted(EjLoginActivity.class).get();
    }

    /** First-run login by quick game: the demo prints 登陆成功. */
    public void quickGame() {
        EjLoginActivity login = forgetAccounts().openLogin();
        click(login, "ej_login_method_quick_game_rl");
        assertTrue(awaitPrinted("登陆成功"));
    }

    public boolean awaitPrinted(String text) {
        return host.await(() -> host.printed().substring(mMark).contains(text));
    }

    public Intent started(Class<? extends Activity> type) {
        return host.awaitIntent(type);
    }

    public View view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    public View view(View root, String name) {
        int id = ResIdUtil.getViewId(root.getContext(), name);
        host.await(() -> root.findViewById(id) != null);
        return root.findViewById(id);
    }

    public void click(Activity activity, String name) {
        click(activity.getWindow().getDecorView(), name);
    }

    public void click(View root, String name) {
        view(root, name).performClick();
        host.await(() -> true);
    }

    public void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }
}
