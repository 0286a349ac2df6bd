package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportFragmentTest extends StandInTest {

    @Test
    public void sendsATipOffOnceItHasAPhoneNumber() throws Exception {
        startServer("{}");
        ReportFragment report = showFragment(new ReportFragment());
        final View[] form = new View[1];
        waitUntil("the tip-off form", () -> {
            for (Fragment f : report.getChildFragmentManager().getFragments()) {
                if (f instanceof ReportUserFragment && f.getView() != null) {
                    form[0] = f.getView();
                }
            }
            return form[0] != null;
        });
        ((EditText) form[0].findViewById(R.id.et_title)).setText("路灯坏了");
        ((EditText) form[0].findViewById(R.id.et_content)).setText("舞阳坝路口三盏路灯不亮");
        form[0].findViewById(R.id.tv_submit).performClick();
        // Without a phone number the form stops at a toast and sends nothing.
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/widget/shot/commit").isEmpty());

        ((EditText) form[0].findViewById(R.id.et_phone)).setText("13800000000");
        form[0].findViewById(R.id.tv_submit).performClick();
        waitUntil("the answer", () -> "爆料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps each sent tip-off. The title, content and phone fields arrive as title,
        // detail and authorPhone.
        JsonObject kept = server.state().tipOffs().get(0);
        assertEquals("路灯坏了", kept.get("title").getAsString());
        assertEquals("舞阳坝路口三盏路灯不亮", kept.get("detail").getAsString());
        assertEquals("13800000000", kept.get("authorPhone").getAsString());
        // After a success the form clears its title.
        assertEquals("", ((EditText) form[0].findViewById(R.id.et_title)).getText().toString());
    }
}
