/*
 * Builds a tabbed media screen: a ViewPager with a tab strip over five child fragments, plus a
 * test column when Constant.isTest is set, a header picture fetched over HTTP, and a camera button
 * offering upload choices. inflaterView caches its root view and runs setup once, in order: views,
 * titles, fragments, then the adapter that needs both lists. Title and fragment lists must stay
 * aligned by index, and index 0 must hold the VideoFragment, which page changes and view teardown
 * pause. Page start and end go to an analytics recorder.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.activity.SearchNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.ActionSheet;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.entity.ActionSheetEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.HeadModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.PaikewFragment;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.PrettyPicturesFragment;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.StreamingFragment;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.VideoFragment;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.AliquVideoUtils;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.TabLayoutUtil;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 功能：见/视频
 */

public class Seeing2Fragment extends BaseFragment implements
        ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener {
    private ViewPager vp;
    private Activity aty;
    private TabLayout tabLayout;
    @BindView(id = R.id.head_img2)
    private ImageView head_img;
    @BindView(id = R.id.btn_camera, click = true)
    private ImageView btn_camera;
    @BindView(id = R.id.btn_search, click = true)
    private ImageView btn_search;

    private List<String> mTitleList;
    private List<Fragment> mFragmentList;

    /**
     * Root view kept across view recreation, so the pager, tabs and child fragments are built only
     * once per fragment instance.
     */
    private View view;
    private MyPagerAdapter mAdapter;
    /**
     * Same object as mFragmentList index 0, kept so page changes can pause its playback.
     */
    VideoFragment videoFragment;
    /**
     * Carries out the record and local-edit video paths chosen from the action sheet.
     */
    private AliquVideoUtils aliquVideoUtils;

    public static Seeing2Fragment newInstance() {
        Bundle args = new Bundle();
        Seeing2Fragment newsFragment = new Seeing2Fragment();
        args.putString("channelId", "");
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // On a later inflation the cached view is detached from its old container, since a view
        // can have only one parent, and the early return skips all setup.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Each step depends on the one before it. initView sets vp and tabLayout, initTitile and
        // initFragment fill the two lists, and initData1 hands both to the adapter.
        view = inflater.inflate(R.layout.fragment_seeing2, group, false);
        aty = getActivity();
        initView(view);
        initTitile();
        initFragment();
        initData1();
        aliquVideoUtils=new AliquVideoUtils(getActivity());
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The camera button is shown only on API 26 (Android 8.0) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            btn_camera.setVisibility(View.VISIBLE);
        } else {
            btn_camera.setVisibility(View.GONE);
        }
    }

    public void changehead() {
        OkHttpUtils.get()
                .url("https://api.news.example/v3/api/backpic")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Errors pass flag 0, so mResponse returns without parsing and the header
                        // keeps its current image.
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mResponse(response, 1);
                    }

                    public void mResponse(String response, int i) {
                        Log.e("okay", "头部背景:" + response);
                        if (i == 0) {
                            return;
                        }
                        HeadModel headModel = JsonTools.gsonToObject(response, HeadModel.class);
                        // Only code 200 loads the picture; the activity check keeps Glide from
                        // being called once the fragment has detached.
                        if (headModel.getCode() == 200) {
                            if (getActivity() == null) {
                                return;
                            }
                            Glide.with(getActivity()).load(headModel.getData().getSkinPictures()).into(head_img);
                        }
                    }
                });
    }

    private void initView(View v) {
        tabLayout = v.findViewById(R.id.tab);
        vp = v.findViewById(R.id.vp);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.reflex(tabLayout);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving tab 0 pauses the video tab's playback; returning to it resumes nothing
                // here.
                if (position != 0 && videoFragment != null) {
                    videoFragment.onPausePlayVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs once per view build, because initView is only reached on the first inflation.
        changehead();
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.btn_search:
                // The double-click guard stops repeat taps from opening search twice; request code
                // 15 is not checked in onActivityResult.
                if (!CommonUtil.isDoubleClick(aty)) {
                    startActivityForResult(new Intent(aty, SearchNewsXjsActivity.class), 15);
                    aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.btn_camera:
                // A missing user and a user with an empty token both go to login instead of the
                // upload sheet.
                UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());
                if (userInfo == null) {
                    startActivity(new Intent(getContext(), MyLoginActivity.class));
                    return;
                }
                if (TextUtils.isEmpty(userInfo.getToken())) {
                    startActivity(new Intent(getContext(), MyLoginActivity.class));
                    return;
                }
                List<ActionSheetEntity> l = new ArrayList<>();
                l.add(new ActionSheetEntity("sp", "小视频上传"));
                l.add(new ActionSheetEntity("camera", "美图上传"));
                // This fragment is both the selection and the cancel listener, and onClick
                // dispatches on the key strings given here.
                ActionSheet.showSheet(aty, this, this, l);
                break;
        }
    }

    @Override
    public void onClick(String whichButton) {
        // The menu has two levels: "sp" opens a second sheet whose "record" and "edit" keys come
        // back to this same method, and "camera" goes straight to picture upload. Unknown keys do
        // nothing.
        if ("camera".equals(whichButton)) {
            startActivity(new Intent(getActivity(), PrettyPicturesUpLoadActivity.class));
        }else if("sp".equals(whichButton)){
            List<ActionSheetEntity> list = new ArrayList<>();
            list.add(new ActionSheetEntity("record", "拍摄"));
            list.add(new ActionSheetEntity("edit", "从本地读取"));
            ActionSheet.showSheet(aty, this, this, list);
        } else if("record".equals(whichButton)){
            // Both video paths reset the upload flag through CommonUtil before handing over to
            // aliquVideoUtils.
            CommonUtil.setVideoUploadFlag(aty,"0","");
            aliquVideoUtils.setRecord(true);
        }else if("edit".equals(whichButton)){
            CommonUtil.setVideoUploadFlag(aty,"0","");
            aliquVideoUtils.setEdit();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, with the class simple name as the shared page key.
        TAController.getRecorder().onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 55 sends the "refreshColumn" broadcast, whichever request code started
        // the activity.
        if (resultCode == 55) {
            Intent intent = new Intent("refreshColumn");
            getActivity().sendBroadcast(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData1() {
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        vp.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(0);
        // Keeps one page on each side of the current one alive, the ViewPager minimum.
        vp.setOffscreenPageLimit(1);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add("视频");
        mTitleList.add("直播");
        mTitleList.add("悦听");
        mTitleList.add("拍客");
        mTitleList.add("美图");
        // The sixth title is added under the same flag as the sixth fragment, keeping both lists
        // the same length.
        if(Constant.isTest){
            mTitleList.add("测试");
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        videoFragment = new VideoFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(new StreamingFragment());
        mFragmentList.add(new ListeningTabFragment());
        mFragmentList.add(new PaikewFragment());
        mFragmentList.add(new PrettyPicturesFragment());

        if(Constant.isTest) {
            ColumnXjsEntity testEntity = new ColumnXjsEntity();
            // The test column is a news pager built from a fixed column id and index 999.
            testEntity.setColumnid("49ad72f47358407a88a05062416a7177");
            testEntity.setTitle("测试");
            NewsXjsPagerFragment newsPagerFragment = NewsXjsPagerFragment.newInstance(testEntity, 999);
            mFragmentList.add(newsPagerFragment);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page-end event properties; user id and nickname are added only when a user is logged in.
        Map<String, Object> map = new HashMap<>();
        map.put("se_name", "点击主画面视听栏目");
        map.put("se_objectType", "C90");
        UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());
        if (userInfo != null) {
            map.put("x_userid", userInfo.getUserId());
            map.put("x_username", userInfo.getNickName());
        }
        TAController.getRecorder().onPageEnd(getClass().getSimpleName(), map);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Video is paused whenever the view is torn down, even though the cached root view itself
        // is kept.
        stopVideoFragmentCache();
    }

    /**
     * 停止视频播放
     */
    private void stopVideoFragmentCache() {
        // Relies on index 0 holding the VideoFragment; putting another fragment first would make
        // this cast throw ClassCastException.
        VideoFragment videoFragment = (VideoFragment) mFragmentList.get(0); // 0是视频
        videoFragment.onPausePlayVideo();
    }
}
