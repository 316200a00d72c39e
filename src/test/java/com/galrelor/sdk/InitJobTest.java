/*
 * Drives the demo through launch, the permission answer and SDK init, then checks what init leaves
 * behind. That covers server flags copied into AppConfig, the update dialog for a newer server
 * version, and the server's failure message reaching the game. It also covers the two kinds of
 * permission denial. DemoHost.SERVER is shared, so the update switch is reset in finally.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.demo._29.DemoHost;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_permission.FPermissionDialog;
import com.galrelor.model.InitParams;
import com.galrelor.model.result.InitResult;
import com.galrelor.widget.AppUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The demo starts, the SDK asks for permissions, inits against the server and checks for updates. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void demoInitSucceedsAfterPermissionsAndAppliesServerFlags() {
        // These init flags are set on the server before launch. qq becomes the customer-service
        // number, and libaofloat "0" hides the gift-bag float while the user float is still shown.
        DemoHost.SERVER.setInitFlag("qq", "12345");
        DemoHost.SERVER.setInitFlag("libaofloat", "0");
        DemoHost host = new DemoHost();
        host.launch();
        host.answerPermissions(true);
        assertTrue(host.awaitPrinted("初始化成功"));
        assertEquals("12345", AppConfig.customerServiceQq);
        assertFalse(AppConfig.isShowFloatGiftBag);
        assertTrue(AppConfig.isShowFloatUser);
    }

    @Test
    public void newerVersionShowsUpdateDialogForcedByUpdateType() {
        // Version "99" is newer than the app's, and update type "1" forces the update, so the
        // dialog hides its negative button.
        DemoHost.SERVER.setUpdate("99", DemoHost.SERVER.baseUrl() + "page/update", "1");
        try {
            DemoHost host = new DemoHost();
            host.launch();
            host.answerPermissions(true);
            assertTrue(host.awaitPrinted("初始化成功"));
            AppUpdateDialog dialog = awaitDialog(host, AppUpdateDialog.class);
            View negative = dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), "ej_app_update_negative_ll"));
            assertEquals(View.GONE, negative.getVisibility());
        } finally {
            DemoHost.SERVER.setUpdate("0", "", "0");
        }
    }

    @Test
    public void serverFailureReachesTheGameWithItsMessage() {
        DemoHost host = new DemoHost();
        host.launch();
        host.answerPermissions(true);
        // Waits for the demo's own init to report, so the failure queued next hits only the
        // explicit init below.
        host.awaitPrinted("初始化");
        DemoHost.SERVER.failNext("Api/Common/SdkInit", "应用不存在");
        AtomicReference<InitResult> result = new AtomicReference<>();
        InitParams params = new InitParams();
        params.appId = "demo";
        params.appKey = "demokey";
        EJYXApi.init(host.current(), params, result::set);
        host.await(() -> result.get() != null);
        assertEquals(EJYXApi.ResultCode.INIT_FAILURE, result.get().getResultCode());
        assertEquals("应用不存在", result.get().getMsg());
    }

    @Test
    public void permanentlyDeniedPermissionOffersSettings() {
        DemoHost host = new DemoHost();
        host.launch();
        // Denying without a rationale counts as permanent. The SDK then shows its permission
        // dialog offering the settings screen instead of initing.
        host.answerPermissions(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FPermissionDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deniedWithRationaleStillInits() {
        DemoHost host = new DemoHost();
        host.launch();
        // Because a rationale is allowed for these three permissions, the denial is not permanent
        // and init still succeeds.
        host.allowRationale(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host.answerPermissions(false);
        assertTrue(host.awaitPrinted("初始化成功"));
    }

    /**
     * Waits until the latest dialog is of the wanted type, checks that it is showing, and returns
     * it cast.
     */
    private static <D extends Dialog> D awaitDialog(DemoHost host, Class<D> type) {
        host.await(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return type.cast(dialog);
    }
}
