/*
 * Interaction tab with three image tiles that open activity, group and subscription screens, and a
 * header image fetched from a backpic endpoint. initWidget stores the activity and initData calls
 * changehead, which reads aty, so changehead relies on initWidget having run first. changehead
 * switches to a light status bar with dark icons and requests the header picture asynchronously;
 * on a 200 response, the picture URL is drawn into head_img with Glide.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ActivitiesActivity;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.GroupsActivityActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class InteractionFragment extends BaseFragment {
    private static String TAG = InteractionFragment.class.getName();
    private Activity aty;
    private View mView;
    @BindView(id = R.id.top_title, click = false)
    private TextView top_title;
    @BindView(id = R.id.head_img, click = true)
    private ImageView head_img;
    @BindView(id = R.id.img_activities, click = true)
    private ImageView img_activities;
    @BindView(id = R.id.img_groups, click = true)
    private ImageView img_groups;
    @BindView(id = R.id.img_subscription, click = true)
    private ImageView img_subscription;

    /**
     * Takes no arguments and only attaches an empty Bundle.
     */
    public static InteractionFragment newInstance() {
        final InteractionFragment f = new InteractionFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        mView = arg0.inflate(R.layout.interaction_layout, null);
        return mView;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        aty = getActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        changehead();

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        // Only the three tile ids start an activity; any other clicked id, head_img included, does
        // nothing beyond super.widgetClick.
        switch (v.getId()) {
            case R.id.img_activities:
                intent = new Intent();
                intent.setClass(getActivity(), ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.img_groups:
                intent = new Intent();
                intent.setClass(getActivity(), GroupsActivityActivity.class);
                startActivity(intent);
                break;
            case R.id.img_subscription:
                intent = new Intent();
                intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
                startActivity(intent);
                break;
        }
    }


    public void changehead() {
        //状态栏亮色且黑色字体
        StatusBarUtil.setLightStatusBar(aty, true);

        // The request runs asynchronously; both callbacks go to mResponse, with 0 marking an error
        // and 1 a success.
        OkHttpUtils.get()
                .url("https://api.app.example/v3/api/backpic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mResponse(response, 1);
                    }

                    public void mResponse(String response, int ok) {
                        Log.e("okay", "头部背景:" + response);
                        // On error only the message is logged, and the header keeps the layout's
                        // image.
                        if (ok == 0) {
                            return;
                        }else{
                            // The body is parsed into HeadModel, and only code 200 leads to an
                            // image load.
                            HeadModel headModel = JsonTools.gsonToObject(response,HeadModel.class);
                            if (headModel.getCode()==200){
                                // The response can arrive after the fragment has been detached,
                                // when getActivity() is null; the load is skipped then because
                                // Glide.with needs the activity.
                                if (getActivity()==null){
                                    return;
                                }
                                Glide.with(getActivity()).load(headModel.getData().getSkinPictures()).into(head_img);
                            }
                        }
                    }

                });


    }

}
