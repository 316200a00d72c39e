/*
 * Robolectric checks of CommonDialog and CommonProgressDialog on a bare activity. Views are found
 * by resource name through ResIdUtil.
 */
package com.galrelor.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's dialogs: a one-button message dialog, a progress text changed while shown. */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theSingleButtonRunsTheListenerOfTheTextItShows() {
        List<String> got = new ArrayList<>();
        // With only one button given, the dialog shows a single text view, and clicking it must
        // run that button's listener, whether negative or positive.
        new CommonDialog.Builder(activity).setMessage("m")
                .setNegativeButton("取消", view -> got.add("negative")).show()
                .findViewById(ResIdUtil.getViewId(activity, "ej_common_dialog_single_tv")).performClick();
        new CommonDialog.Builder(activity).setMessage("m")
                .setPositiveButton("确定", view -> got.add("positive")).show()
                .findViewById(ResIdUtil.getViewId(activity, "ej_common_dialog_single_tv")).performClick();
        // The list order shows that each click ran its own listener exactly once, negative first.
        assertEquals("[negative, positive]", got.toString());
    }

    @Test
    public void aProgressMessageSetWhileShownIsDisplayed() {
        CommonProgressDialog dialog = new CommonProgressDialog.Builder(activity).setMessage("加载中").show();
        // A message changed after show must reach the visible text view, not only a value read
        // when the dialog was built.
        dialog.setMessage("正在创建订单");
        TextView message = dialog.findViewById(ResIdUtil.getViewId(activity, "ej_common_progress_dialog_msg_tv"));
        assertEquals("正在创建订单", message.getText().toString());
    }
}
