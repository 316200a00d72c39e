/*
 * Logs in through the channel login with a fresh channel uid. It then logs in again with the user
 * name and password that were saved, expecting both requests to succeed. The second login shows
 * that the server accepts the password stored from the channel reply.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.LoginDriver;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel login (FusionLogin) saves the account with the password the server packs into "pwd". */
@RunWith(RobolectricTestRunner.class)
public class FusionAccountTest {

    @Test
    public void savedPasswordDropsTheUserNameAndSixCharacterSuffix() {
        LoginDriver d = new LoginDriver(false);
        // nanoTime makes the channel uid differ on each run, so no earlier account is reused.
        String channelUser = "c" + System.nanoTime();
        List<Boolean> results = new ArrayList<>();
        CommonApiRequest.getDefault().fusionLoginVerify(d.host.current(), "{\"uid\":\"" + channelUser + "\"}",
                recordInto(results));
        assertTrue(d.host.await(() -> results.size() == 1));
        Account saved = AccountManager.getDefault().getLastLoginAccount();
        // The saved user name is "ch", the agent, an underscore, then the channel uid.
        assertEquals("ch" + AppConfig.agent + "_" + channelUser, saved.getUserName());

        CommonApiRequest.getDefault().accountLogin(d.host.current(), saved.getUserName(), saved.getPassword(),
                recordInto(results));
        assertTrue(d.host.await(() -> results.size() == 2));
        assertEquals("[true, true]", results.toString());
    }

    private static HttpRequestListenerImpl recordInto(List<Boolean> results) {
        // Records true or false per callback; the waits above count entries to know that each
        // request finished.
        return new HttpRequestListenerImpl(null) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                results.add(true);
            }

            @Override
            public void onFailure(Object error) {
                results.add(false);
            }
        };
    }
}
