package com.neusoft.app.xjsdaily.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NetStateChangeReceiverTest extends StandInTest {

    @Test
    public void theTabScreenToldOfLosingTheNetworkWarnsOnce() throws Exception {
        startServer("{}");
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Toasts from earlier tests are cleared so the final count covers only this test.
        ShadowToast.reset();

        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Reconnecting shows no toast, so the total stays at the one from the loss.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
