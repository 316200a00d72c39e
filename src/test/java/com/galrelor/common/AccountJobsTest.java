package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.channelsdk.R;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.result.ShareResult;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;
import com.galrelor.widget.FloatWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

/**
 * Switch account, logout, exit, role reports, game URL, share and lifecycle, from the demo's buttons and back key
 * (through ZSwanCore) or EJYXApi, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final DemoHost host = new DemoHost();

    /** Closes the demo as a game does, which takes its float window away with it. */
    @After
    public void closeDemo() {
        // Pausing, stopping and destroying in this order is how the float window is taken down
        // before the next test.
        host.demo.pause().stop().destroy();
        host.await(() -> true);
    }

    @Test
    public void switchAccountLogsOutHidesFloatAndReportsTheNextLoginToTheDemo() {
        loggedIn();
        // The uid is kept because AppConfig.uid changes once the next login is made.
        String uid = AppConfig.uid;
        click(R.id.userr_pwd);
        assertTrue(host.awaitPrinted("[SdkServerStub] uid " + uid + " logged out"));
        assertFalse(floatShown());
        // The float stays hidden after switching until the new quick-game login brings it back
        // with a new uid.
        quickGameOnLoginScreen();
        assertTrue(host.awaitPrinted("切换账号成功"));
        assertNotEquals(uid, AppConfig.uid);
        assertTrue(floatShown());
    }

    @Test
    public void zhuxiaoLogsOutOnTheServerAndTheFloatStaysHidden() {
        loggedIn();
        click(R.id.sy_usermsg);
        assertTrue(host.awaitPrinted("注销成功"));
        assertTrue(host.awaitPrinted("[SdkServerStub] uid " + AppConfig.uid + " logged out"));
        // A pause and resume after logout does not bring the float window back.
        host.demo.pause().resume();
        assertFalse(floatShown());
    }

    @Test
    public void backKeyAndExitButtonAskToConfirm() {
        host.launch();
        // Exit needs no login, only init.
        host.answerPermissions(true);
        assertTrue(host.awaitPrinted("初始化成功"));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CommonDialog dialog = awaitExitDialog();
        assertEquals(300, dialog.getWindow().getAttributes().width);
        dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), "ej_common_dialog_multi_positive_tv")).performClick();
        assertTrue(host.awaitPrinted("退出成功"));
        // This SDK-R id is the demo's exit button; the negative choice reports 退出失败.
        click(com.galrelor.sdk.R.id.action_bar);
        dialog = awaitExitDialog();
        dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), "ej_common_dialog_multi_negative_tv")).performClick();
        assertTrue(host.awaitPrinted("退出失败"));
    }

    @Test
    public void roleReportsReachTheServerWithTheDemosRole() {
        loggedIn();
        String role = "[SdkServerStub] Roleinfo from uid " + AppConfig.uid + ": role 3 啦啦 Lv2 on server 1 风云再起";
        click(com.galrelor.sdk.R.id.action_bar_activity_content);
        click(com.galrelor.sdk.R.id.action_bar_container);
        click(com.galrelor.sdk.R.id.action_bar_root);
        click(com.galrelor.sdk.R.id.action_bar_title);
        click(com.galrelor.sdk.R.id.action_bar_subtitle);
        // Splitting with limit -1 gives one more piece than matches; for example, "xRyRz" split on
        // R gives 3 pieces for 2 matches. So 5 pieces means four of the five reports carry the
        // demo's full role.
        assertTrue(host.await(() -> host.printed().split(Pattern.quote(role), -1).length == 5));
        // The remaining report has an empty role id, name and level, which leaves the blanks in
        // "role   Lv".
        assertTrue(host.awaitPrinted("Roleinfo from uid " + AppConfig.uid + ": role   Lv on server 1 \n"));
    }

    @Test
    public void shareGameUrlAndLifecycleAfterLogin() {
        loggedIn();
        AtomicReference<ShareResult> shared = new AtomicReference<>();
        EJYXApi.share(host.current(), new ShareInfo(), shared::set);
        host.await(() -> shared.get() != null);
        // Share is not supported, so the callback gets SHARE_FAILURE with the
        // ej_msg_not_support_share text.
        assertEquals(EJYXApi.ResultCode.SHARE_FAILURE, shared.get().getResultCode());
        assertEquals(WrapStringUtil.getString("ej_msg_not_support_share"), shared.get().getMsg());
        assertEquals(DemoHost.SERVER.baseUrl() + "page/game?uid=" + AppConfig.uid, EJYXApi.getGameUrl(host.current()));
        host.demo.pause();
        // The float window leaves on pause and returns on resume while logged in.
        assertFalse(floatShown());
        host.demo.resume();
        assertTrue(floatShown());
    }

    @Test
    public void deprecatedInitLoginAndExitListenersGetTheirResults() throws Exception {
        DemoHost.SERVER.setInitFlag("notautologin", "1");
        try {
            host.launch();
            host.answerPermissions(true);
            assertTrue(host.awaitPrinted("初始化成功"));
            ApiRulesTest.clearNewCallbacks();
            List<String> got = new ArrayList<>();
            Activity activity = host.current();
            EJYXApi.initInterface(activity, AppConfig.appId, AppConfig.appKey, new InitListener() {
                public void Success(String msg) { got.add("init " + msg); }
                public void fail(String msg) { got.add("init fail " + msg); }
            });
            assertTrue(host.await(() -> got.contains("init 初始化成功")));
            // The deprecated login listener receives a LoginMessageinfo whose result and uid are
            // recorded as text.
            EJYXApi.login(activity, obj -> got.add("login " + ((LoginMessageinfo) obj).getResult()
                    + " " + ((LoginMessageinfo) obj).getUid()));
            quickGameOnLoginScreen();
            assertTrue(host.await(() -> got.contains("login success " + AppConfig.uid)));
            EJYXApi.exit(activity, new ExitListener() {
                public void ExitSuccess(String msg) { got.add("exit " + msg); }
                public void fail(String msg) { got.add("exit fail " + msg); }
            });
            CommonDialog dialog = awaitExitDialog();
            dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), "ej_common_dialog_multi_negative_tv")).performClick();
            // Cancelling the dialog calls the exit listener's fail with the ej_msg_exit_cancel
            // text.
            assertTrue(host.await(() -> got.contains("exit fail " + WrapStringUtil.getString("ej_msg_exit_cancel"))));
        } finally {
            DemoHost.SERVER.setInitFlag("notautologin", "0");
        }
    }

    /** The demo started and inited with auto login off on the server, then logged in as a new visitor. */
    private void loggedIn() {
        DemoHost.SERVER.setInitFlag("notautologin", "1");
        try {
            host.launch();
            host.answerPermissions(true);
            assertTrue(host.awaitPrinted("初始化成功"));
        } finally {
            // The flag only has to hold while init runs; finally resets it even if the init assert
            // fails.
            DemoHost.SERVER.setInitFlag("notautologin", "0");
        }
        click(R.id.loginBtn);
        quickGameOnLoginScreen();
        assertTrue(host.awaitPrinted("登陆成功"));
        assertTrue(floatShown());
    }

    /** Opens the login screen that the demo started and picks quick game (a new visitor account). */
    private void quickGameOnLoginScreen() {
        EjLoginActivity screen = host.awaitStarted(EjLoginActivity.class).get();
        View other = screen.findViewById(ResIdUtil.getViewId(screen, "ej_account_selector_other_tv"));
        // The "other" link is only there when saved accounts make the selector show first; when it
        // is missing, the login methods are already showing.
        if (other != null) other.performClick();
        int quick = ResIdUtil.getViewId(screen, "ej_login_method_quick_game_rl");
        // After switching, the quick-game view may not exist yet, so it is awaited.
        assertTrue(host.await(() -> screen.findViewById(quick) != null));
        screen.findViewById(quick).performClick();
    }

    private void click(int id) {
        host.current().findViewById(id).performClick();
    }

    private CommonDialog awaitExitDialog() {
        // The instanceof check also rejects null and any other dialog that was shown last.
        assertTrue(host.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private boolean floatShown() {
        ShadowWindowManagerImpl windows = Shadow.extract(host.current().getSystemService(Context.WINDOW_SERVICE));
        // The FloatWindow is added through the window manager, so its shadow's view list tells
        // whether the window is on screen.
        return windows.getViews().stream().anyMatch(view -> view instanceof FloatWindow);
    }
}
