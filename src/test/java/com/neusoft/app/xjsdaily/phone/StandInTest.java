package com.neusoft.app.xjsdaily.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Base of the tests that run the app's code against the stand-in server, started with each test's own data. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @BeforeClass
    public static void trustStandIn() {
        StandInServer.installTrustSettings();
    }

    protected StandInServer startServer(String json) throws Exception {
        server = StandInServer.startWithJson(json).installProxySettings();
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; background work goes on meanwhile. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
