/*
 * Opens the href of the selected service entry in ServiceWebViewActivity, passing an empty title
 * and the link as storyUrl. jump does nothing when the list is null, the position is out of range
 * or the href is empty.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.servicebean.NewServiceProgram;

import java.util.ArrayList;

/**
 * 服务栏目跳转：用服务网页页打开选中服务的链接
 */
public class ServerJump {

    private ArrayList<NewServiceProgram.NewlistBean> list;
    private Context aty;
    private int position;

    public ServerJump(ArrayList<NewServiceProgram.NewlistBean> list, Context aty, int position) {
        this.list = list;
        this.aty = aty;
        this.position = position;
    }

    public void jump() {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        String url = list.get(position).getHref();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(aty, ServiceWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("storyUrl", url);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context.
        if (!(aty instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        aty.startActivity(intent);
        // Only an Activity can override the transition, so other contexts get the default
        // animation.
        if (aty instanceof Activity) {
            ((Activity) aty).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
