/*
 * Starts the pay screen with a PayParams, then writes the started intent through a real Parcel and
 * reads it back. Every field must survive the Parcelable write and read in matching order. A field
 * that is dropped or read out of order shows up as a mismatch in the compared list.
 */
package com.galrelor.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.galrelor.activity.EjPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayParamsTest {

    @Test
    public void everyFieldSurvivesTheParcelOfThePayScreenIntent() {
        PayParams sent = new PayParams();
        sent.serverId = "s1";
        sent.orderId = "o2";
        sent.amount = "6.00";
        sent.extraInfo = "e4";
        sent.subject = "钻石";
        sent.isTest = "1";
        sent.roleName = "小李";
        sent.roleLevel = "8";
        sent.roleId = "r9";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EjPayActivity.startAction(game, sent);

        // Writing and re-reading the intent forces PayParams through its Parcel code instead of
        // handing back the same object.
        Parcel parcel = Parcel.obtain();
        shadowOf(game).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(PayParams.class.getClassLoader()); // as the system does for the app
        PayParams received = intent.getParcelableExtra(EjPayActivity.EXTRA_PAY_PARAMS);
        assertEquals(fields(sent), fields(received));
    }

    /**
     * Lists the nine fields in a fixed order, so equals compares them position by position.
     */
    private static List<String> fields(PayParams p) {
        return Arrays.asList(p.serverId, p.orderId, p.amount, p.extraInfo, p.subject, p.isTest, p.roleName,
                p.roleLevel, p.roleId);
    }
}
