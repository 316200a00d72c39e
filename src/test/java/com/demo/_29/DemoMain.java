package com.demo._29;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo's start (README): the SDK server stand-in and the demo app under Robolectric. The
 * permission screen is granted, then the demo's init result is shown as the demo prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoMain {
    @Test
    public void run() {
        DemoHost host = new DemoHost();
        System.out.println("SDK server stand-in: " + DemoHost.SERVER.baseUrl());
        host.launch();
        host.answerPermissions(true);
        host.awaitPrinted("初始化");
    }
}
