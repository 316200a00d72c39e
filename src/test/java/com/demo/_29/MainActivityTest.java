/*
 * Checks that Robolectric runs the demo under the SDK's EJYXApplication, and that MainActivity's
 * layout shows the 登录 and 支付 buttons with their labels and click handlers in place.
 */
package com.demo._29;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.galrelor.channelsdk.R;
import com.galrelor.common.EJYXApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoOpensWithItsButtonsUnderTheSdkApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EJYXApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button login = activity.findViewById(R.id.loginBtn);
        Button pay = activity.findViewById(R.id.sy_userregiseter_bt);
        assertEquals("登录", login.getText().toString());
        assertEquals("支付", pay.getText().toString());
        assertTrue(login.hasOnClickListeners());
        // This view comes from the SDK's R but is one of the demo's buttons; AccountJobsTest
        // clicks it to raise the exit dialog.
        assertTrue(activity.findViewById(com.galrelor.sdk.R.id.action_bar).hasOnClickListeners());
    }
}
