package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ReportFragmentTest extends StandInTest {

    @Test
    public void sendsATipOffOnceItHasAPhoneNumber() throws Exception {
        startServer("{\"routes\":{\"POST 203.0.113.10:9180/widget/shot/commit\":{\"code\":0,\"msg\":\"爆料提交成功\"}}}");
        ReportFragment report = showFragment(new ReportFragment());
        final View[] form = new View[1];
        waitUntil("the tip-off form", () -> {
            for (Fragment f : report.getFragmentManager().getFragments()) {
                if (f instanceof ReportUserFragment && f.getView() != null) {
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        ((EditText) form[0].findViewById(R.id.et_title)).setText("路灯坏了");
        ((EditText) form[0].findViewById(R.id.et_content)).setText("舞阳坝路口三盏路灯不亮");
        form[0].findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/widget/shot/commit").isEmpty());

        ((EditText) form[0].findViewById(R.id.et_phone)).setText("13800000000");
        form[0].findViewById(R.id.tv_submit).performClick();
        waitUntil("the answer", () -> "爆料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Call sent = server.requests("/widget/shot/commit").get(0);
        assertEquals("路灯坏了", sent.param("title"));
        assertEquals("舞阳坝路口三盏路灯不亮", sent.param("detail"));
        assertEquals("13800000000", sent.param("authorPhone"));
        assertEquals("", ((EditText) form[0].findViewById(R.id.et_title)).getText().toString());
    }
}
