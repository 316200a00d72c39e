package com.galrelor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerImpl;

import com.demo._29.DemoHost;
import com.galrelor.activity.EjWebViewActivity;
import com.galrelor.activity.LoginDriver;
import com.galrelor.config.AppConfig;
import com.galrelor.utils.ScreenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The float window the demo shows after login, its menu, and its show/hide with the demo. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobTest {

    @After
    public void restore() {
        DemoHost.SERVER.setInitFlag("libaofloat", "1");
        DemoHost.SERVER.setInitFlag("tuijianfloat", "1");
    }

    @Test
    public void afterLoginTheWindowDocksOpensItsMenuUrlsClosesAndFollowsTheDemo() {
        DemoHost.SERVER.setInitFlag("libaofloat", "1");
        DemoHost.SERVER.setInitFlag("tuijianfloat", "0");
        LoginDriver d = new LoginDriver(false);
        d.quickGame();
        FloatWindow window = floatWindow(d);
        assertEquals(View.VISIBLE, d.view(window, "ej_float_window_logo_left_iv").getVisibility());

        drag(window, ScreenUtil.getScreenWidth(window.getContext()) - 10);
        assertEquals(View.GONE, d.view(window, "ej_float_window_logo_left_iv").getVisibility());
        assertEquals(View.VISIBLE, d.view(window, "ej_float_window_logo_right_iv").getVisibility());

        window.performClick();
        assertEquals(View.VISIBLE, d.view(window, "ej_float_window_menu_ll").getVisibility());
        assertEquals(View.GONE, d.view(window, "ej_float_window_recommend_iv").getVisibility());
        d.click(window, "ej_float_window_user_iv");
        assertEquals(AppConfig.userInfoUrl, d.started(EjWebViewActivity.class).getStringExtra("extra_url"));
        AppConfig.giftBagUrl = "";
        d.click(window, "ej_float_window_gift_bag_iv");
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());

        d.click(window, "ej_float_window_close_iv");
        assertNull(floatWindow(d));
        window.destroy(); // the host may destroy a window the player closed
        d.host.demo.pause().resume();
        assertEquals(window, floatWindow(d));
        d.host.demo.pause().stop().destroy();
        assertNull(floatWindow(d));
    }

    private static FloatWindow floatWindow(LoginDriver d) {
        WindowManagerImpl windows = (WindowManagerImpl) d.host.current().getSystemService(Context.WINDOW_SERVICE);
        d.host.await(() -> true);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatWindow) return (FloatWindow) view;
        }
        return null;
    }

    private static void drag(View view, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 500, 0));
    }
}
