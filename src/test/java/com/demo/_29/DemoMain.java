/*
 * Runs the whole demo once under Robolectric as a single ordered script: a quick-game login, a pay
 * that is opened and then closed, two role reports, a switch of account, a logout, and an exit by
 * the back key. Each step prints a header line and then drives the demo or the SDK screen through
 * one LoginDriver. Waits on the printed output keep each step behind the one before it. The steps
 * must run in this order, because each needs the login state that the earlier steps left.
 */
package com.demo._29;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.GridView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.LoginDriver;
import com.galrelor.channelsdk.R;
import com.galrelor.fusion_base.utils.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo's start (README): the SDK server stand-in and the demo app under Robolectric. The host
 * grants the permission screen, then presses the demo's buttons in turn as a player would; the
 * output shows what the demo and the stand-in print.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoMain {
    @Test
    public void run() {
        System.out.println("SDK server stand-in: " + DemoHost.SERVER.baseUrl());
        // Passing true leaves the server's auto-login flag on; the constructor grants the
        // permission screen if needed and waits for 初始化成功.
        LoginDriver player = new LoginDriver(true);
        System.out.println("== 登录: quick game on the SDK's login screen");
        player.quickGame();

        System.out.println("== 支付: 支付宝, then close the pay page");
        player.clickDemo(R.id.sy_userregiseter_bt);
        EjPayActivity pay = player.host.awaitStarted(EjPayActivity.class).get();
        ((GridView) player.view(pay, "ej_pay_mode_gv")).getChildAt(0).performClick();
        // Closing only after the web view exists makes sure the chosen mode has opened its page
        // first.
        player.host.await(() -> pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_web_wv")) != null);
        player.click(pay, "dialog_title_close_iv");
        // clickDemo set the print mark when the pay button was pressed, so only output printed
        // after that press can match.
        player.awaitPrinted("支付");

        System.out.println("== 登录服务器 / 创建角色: role reports");
        player.clickDemo(com.galrelor.sdk.R.id.action_bar_activity_content);
        player.clickDemo(com.galrelor.sdk.R.id.action_bar_container);

        System.out.println("== 切换账号: then quick game again");
        player.clickDemo(R.id.userr_pwd);
        EjLoginActivity login = player.host.awaitStarted(EjLoginActivity.class).get();
        // A logged-in account puts the saved-account selector on screen first, so "other" leads on
        // to the login methods.
        player.click(login, "ej_account_selector_other_tv");
        player.click(login, "ej_login_method_quick_game_rl");
        player.awaitPrinted("切换账号");

        System.out.println("== 注销");
        player.clickDemo(R.id.sy_usermsg);

        System.out.println("== back key: confirm exit");
        player.host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog exit = ShadowDialog.getLatestDialog();
        // Confirming with the positive button is what makes the demo print 退出.
        exit.findViewById(ResIdUtil.getViewId(exit.getContext(), "ej_common_dialog_multi_positive_tv")).performClick();
        player.awaitPrinted("退出");
    }
}
