/*
 * Checks the last-login label on the login screen's account selector. One saved account has its
 * last login set back by each offset, a new EjLoginActivity is built for each offset, and the
 * label is compared with the expected text. Offsets at and one second below each unit show that
 * the label counts whole units only.
 */
package com.galrelor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How long ago the last account logged in, as the account selector shows it. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void selectorShowsWholeDaysElseHoursElseMinutesElseJustNow() {
        long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
        // Each pair sits on a boundary. For example, 59 s still shows just logged in while 60 s
        // shows 1 minute, and 23 h 59 m 59 s shows 23 hours.
        long[] ago = {0, minute - second, minute, hour - second, hour, day - second, day, 3 * day};
        String[] shown = {"刚刚登录", "刚刚登录", "1分钟前登录", "59分钟前登录", "1小时前登录", "23小时前登录",
                "1天前登录", "3天前登录"};
        Context context = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.getDefault();
        while (!manager.getAccounts().isEmpty()) manager.removeAccount(context, 0);
        // Leaving exactly one account makes get(0) below the account the selector shows.
        manager.addAccount(context, new Account("timed", "pw", "1"));
        for (int i = 0; i < ago.length; i++) {
            // The clock is read just before the screen is built, so building can only add time,
            // and the one-second margin below each boundary absorbs that.
            manager.getAccounts().get(0).setLastLoginTime(System.currentTimeMillis() - ago[i]);
            EjLoginActivity login = Robolectric.buildActivity(EjLoginActivity.class).setup().get();
            // Idling runs posted work that fills the selector before the label is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView lastTime = login.findViewById(ResIdUtil.getViewId(login, "ej_account_selector_last_time_tv"));
            assertEquals(shown[i], lastTime.getText().toString());
        }
    }
}
