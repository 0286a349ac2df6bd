/*
 * Life tab with nine clickable tiles. Tapping a tile first writes that entry's title and URL into
 * the title and lifeUrl fields, then opens ServiceWebViewActivity through doGotoWebView or
 * qqWebView, and each helper reads those two fields. The linearLayout_qw tile instead opens
 * IndustryNewsActivity. Both helpers build the same extras, "title" and "storyUrl", and apply the
 * same right-to-left slide animation.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.IndustryNewsActivity;
import com.neusoft.app.xjsdaily.phone.service.ServiceWebViewActivity;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 生活Fragment
 */
public class LifeFragment extends BaseFragment {
    // 日志标签
    private static String TAG = LifeFragment.class.getName();

    // 上下文
    private Activity aty;
    @BindView(id = R.id.linearLayout_hy, click = true)
    private LinearLayout linearLayout_hy;//h5
    @BindView(id = R.id.linearLayout_sy, click = true)
    private LinearLayout linearLayout_sy;
    @BindView(id = R.id.linearLayout_gjj, click = true)
    private LinearLayout linearLayout_gjj;
    @BindView(id = R.id.linearLayout_qw, click = true)
    private LinearLayout linearLayout_qw;
    @BindView(id = R.id.linearLayout_sfz, click = true)
    private LinearLayout linearLayout_sfz;
    @BindView(id = R.id.linearLayout_cph, click = true)
    private LinearLayout linearLayout_cph;

    //活动报名
    @BindView(id = R.id.linearLayout_cgs, click = true)
    private LinearLayout linearLayout_cgs;
    @BindView(id = R.id.linearLayout_xkc, click = true)
    private LinearLayout linearLayout_xkc;
    @BindView(id = R.id.linearLayout_yc, click = true)
    private LinearLayout linearLayout_yc;


    /**
     * Both fields are written just before each helper call, so a helper always sees the entry that
     * was just tapped. The initial empty strings would only reach a helper called outside
     * widgetClick.
     */
    private String lifeUrl = "";
    private String title = "";

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return arg0.inflate(R.layout.life_main_layout, null);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        aty = getActivity();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Every case except linearLayout_qw sets both fields before choosing a helper; ids with no
        // case fall to default and nothing happens.
        switch (v.getId()) {
            case R.id.linearLayout_hy:
                title = "北京市党代会h5";
                lifeUrl = "http://h5-viewer.example/pcviewer/NCFLBJ63";
                qqWebView();
                break;
            case R.id.linearLayout_sy:
                title = "h5";
                // The URL is assembled from several literals and passed on unchanged as the
                // storyUrl extra.
                lifeUrl = "https://h5-share.example/s/wgWmCJHF?eqrcode=1&from=singlemessage&isappinstalled=0&share_level=1&" +
                        "from_user=00000000-0000-0000-0000-000000000000&" +
                        "from_id=00000000-0000-0000-0000-000000000000&" +
                        "share_time=1516081784632";
                qqWebView();
                break;
            case R.id.linearLayout_gjj:
                title = "住房公积金办理";
                lifeUrl = "http://www.bjgjj.gov.cn/";
                doGotoWebView();
                break;
            // Opens a native screen with no extras, leaving title and lifeUrl as they were set by
            // the last web tile.
            case R.id.linearLayout_qw:
                Intent intent = new Intent();
                intent.setClass(getActivity(), IndustryNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_sfz:
                title = "北晚优品";
                lifeUrl = "https://shop.example/?userid=000000000";
                qqWebView();
                break;
            case R.id.linearLayout_cph:
                title = "车牌号自编";
                lifeUrl = "http://wwxh.bjjtgl.gov.cn/wwxh/loginSuccess.jsp";
                doGotoWebView();
                break;
            case R.id.linearLayout_cgs:
                title = "活动报名";
                lifeUrl = "http://203.0.113.10:8404/serve/event/detail/5a619a5f20116001259b4c81";
                qqWebView();
                break;
            case R.id.linearLayout_xkc:
                title = "19大h5";
                lifeUrl = "http://h5-idea.example/v3/idea/TUsHttYq?from=timeline&isappinstalled=0";
                qqWebView();
                break;
            case R.id.linearLayout_yc:
                title = "长安街知识h5动画版。。。";
                lifeUrl = "http://h5-idea.example/v3/idea/B1eQszgy?" +
                        "nid=0000000" +
                        "&wxid=example_wxid" +
                        "&latestUser=1" +
                        "&suid=example_suid";
                qqWebView();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转web
     */
    private void doGotoWebView() {
        // Uses aty, which is set in initWidget, so this helper must only run after the widgets are
        // set up.
        Intent intent = new Intent(aty,
                ServiceWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("storyUrl", lifeUrl);
        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so the slide-in-from-right and out-to-left animations
        // apply to this transition.
        aty.overridePendingTransition(
                R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * 跳转web
     */
    private void qqWebView() {
        // Builds the same intent, extras and animation as doGotoWebView, so for these tiles the
        // choice of helper makes no difference.
        Intent intent = new Intent(aty, ServiceWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("storyUrl", lifeUrl);
        intent.putExtras(bundle);
        startActivity(intent);
        aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
