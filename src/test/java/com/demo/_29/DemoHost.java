package com.demo._29;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.channelsdk.R;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.common.EJYXApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.sdk.OfficialSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServerStub;

/**
 * Does the host's part for the demo under Robolectric: one SDK server stand-in per JVM (the SDK
 * fixes its server URL when its classes first load), the demo's activity, answers to the
 * permission screen, and the main looper run until the demo prints what is awaited.
 */
public class DemoHost {
    public static final SdkServerStub SERVER = SdkServerStub.start(0);

    static {
        WebApi.BASE_URL = SERVER.baseUrl();
    }

    private final ByteArrayOutputStream mPrinted = new ByteArrayOutputStream();
    public ActivityController<MainActivity> demo;

    public DemoHost() {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new TeeStream(console, mPrinted), true));
    }

    /** A new host whose demo has started, inited and logged in with a new account. */
    public static DemoHost loggedIn() {
        DemoHost host = new DemoHost();
        host.launch();
        host.answerPermissions(true);
        assertTrue(host.awaitPrinted("初始化成功"));
        assertTrue(host.logIn());
        return host;
    }

    /** Starts the demo; its SDK init opens the permission screen. */
    public MainActivity launch() {
        demo = Robolectric.buildActivity(MainActivity.class).setup();
        return demo.get();
    }

    /** Answers the permission screen that the SDK opened, granting or denying all it asks. */
    public ActivityController<EjPermissionActivity> answerPermissions(boolean grant) {
        Intent intent = shadowOf(demo.get()).getNextStartedActivity();
        ActivityController<EjPermissionActivity> screen =
                Robolectric.buildActivity(EjPermissionActivity.class, intent).setup();
        String[] asked = intent.getStringArrayExtra(EjPermissionActivity.EXTRA_PERMISSIONS);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        screen.get().onRequestPermissionsResult(EjPermissionActivity.REQUEST_CODE, asked, results);
        return screen;
    }

    /** Runs the main looper until the demo has printed {@code text}, or 10 s have passed. */
    public boolean awaitPrinted(String text) {
        return await(() -> printed().contains(text));
    }

    /** Runs the main looper until {@code done} holds, or 10 s have passed. */
    public boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Logs in from the demo's login button with a new account, registered on the stand-in as the
     * SDK's register screen does it; true once the demo has printed its login success.
     */
    public boolean logIn() {
        demo.get().findViewById(R.id.loginBtn).performClick();
        String name = "u" + Long.toString(System.nanoTime(), 36);
        CommonApiRequest.getDefault().accountRegister(demo.get(), name, "secret1", new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                OfficialSdk.getInstance().getCallback().loginSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                System.out.println("register failed: " + error);
            }

            @Override
            public void onError(String msg) {
                System.out.println("register failed: " + msg);
            }
        });
        return awaitPrinted("登陆成功");
    }

    /** Pays 1 for goods as a game does through EJYXApi; the result is set into the returned holder. */
    public AtomicReference<PayResult> pay() {
        PayParams params = new PayParams();
        params.orderId = "game" + System.nanoTime();
        params.amount = "1";
        params.subject = "钻石";
        params.serverId = "1";
        AtomicReference<PayResult> result = new AtomicReference<>();
        EJYXApi.pay(demo.get(), params, result::set);
        return result;
    }

    /**
     * Waits until the latest started activity is one of {@code type} and takes it. The permission
     * screen's own system request stays recorded, so waiting for any start would end at once.
     */
    public Intent awaitIntent(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        boolean seen = await(() -> (next[0] = shadowOf(demo.get()).peekNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        assertTrue("latest start: " + next[0], seen);
        return shadowOf(demo.get()).getNextStartedActivity();
    }

    /** Waits for an activity of {@code type} to be started, as awaitIntent does, and sets it up. */
    public <A extends Activity> ActivityController<A> awaitStarted(Class<A> type) {
        return Robolectric.buildActivity(type, awaitIntent(type)).setup();
    }

    /** Lets the system explain these permissions again, so a denial is not a permanent one. */
    public void allowRationale(String... permissions) {
        for (String permission : permissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
    }

    public String printed() {
        return new String(mPrinted.toByteArray(), StandardCharsets.UTF_8);
    }

    public Activity current() {
        return demo.get();
    }

    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream mFirst;
        private final java.io.OutputStream mSecond;

        TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
            mFirst = first;
            mSecond = second;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            mFirst.write(b);
            mSecond.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            mFirst.write(b, off, len);
            mSecond.write(b, off, len);
        }
    }
}
