package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.fragments.InteractionFragment;
import com.neusoft.app.xjsdaily.phone.fragments.MySettingFragment;
import com.neusoft.app.xjsdaily.phone.fragments.NewsFragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.ServiceTabFragment;
import com.neusoft.app.xjsdaily.phone.receiver.NetStateChangeReceiver;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.veldavan.sdk.view.FloatAdHtmlView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 主画面：底部标签栏（新闻、视听、互动、服务、我的）切换各个Fragment，
 * 并打开启动时带过来的推送内容
 */
public class TabActivity extends KJFragmentActivity implements NetStateChangeReceiver.NetEvevt {

    private static String TAG = TabActivity.class.getName();

    /** 当前是否有网络（列表页据此决定是否加载） */
    public static boolean isNetWork = true;

    /** 新闻页是否允许上下滑动 */
    public boolean isCanVerticalSlide = true;

    /** 新闻页的浮动广告 */
    public FloatAdHtmlView mFloatAdHtmlView;

    @BindView(id = R.id.tab_news, click = true)
    private TextView tabNews;// 新闻
    @BindView(id = R.id.tab_seeing, click = true)
    private TextView tabSeeing;// 视听
    @BindView(id = R.id.tab_interaction, click = true)
    private TextView tabInteraction;// 互动
    @BindView(id = R.id.tab_service, click = true)
    private TextView tabService;// 服务
    @BindView(id = R.id.tab_my, click = true)
    private TextView tabMy;// 我的

    private TextView[] mTabs;
    private BaseFragment[] mFragments;
    private int mCurrentIndex = -1;

    private NetStateChangeReceiver mNetReceiver;
    private long mExitTime = 0;

    @Override
    protected void setContent() {
        setContentView(R.layout.tab_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        isNetWork = NetworkUtils.isNetworkAvailable(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTabs = new TextView[]{tabNews, tabSeeing, tabInteraction, tabService, tabMy};
        mFragments = new BaseFragment[mTabs.length];
        // 界面重建时取回已经添加的Fragment
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = (BaseFragment) fm.findFragmentByTag(tagOf(i));
        }
        showTab(0);
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPush(intent);
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        mNetReceiver = new NetStateChangeReceiver();
        mNetReceiver.setNetEvevt(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        super.unRegisterBroadcast();
        if (mNetReceiver != null) {
            try {
                unregisterReceiver(mNetReceiver);
            } catch (Exception e) {
                Log.i(TAG, "unregisterReceiver", e);
            }
            mNetReceiver = null;
        }
    }

    @Override
    public void onNetChange(boolean netState) {
        isNetWork = netState;
        if (!netState) {
            Toast.makeText(this, R.string.common_msg_network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_news:
                showTab(0);
                break;
            case R.id.tab_seeing:
                showTab(1);
                break;
            case R.id.tab_interaction:
                showTab(2);
                break;
            case R.id.tab_service:
                showTab(3);
                break;
            case R.id.tab_my:
                showTab(4);
                break;
            default:
                break;
        }
    }

    private String tagOf(int index) {
        return "tab_" + index;
    }

    private BaseFragment createFragment(int index) {
        switch (index) {
            case 0:
                return NewsFragment.newInstance();
            case 1:
                return Seeing2Fragment.newInstance();
            case 2:
                return InteractionFragment.newInstance();
            case 3:
                return ServiceTabFragment.newInstance();
            default:
                return new MySettingFragment();
        }
    }

    /**
     * 切换标签：已创建的Fragment隐藏/显示，保留其状态
     */
    private void showTab(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            transaction.add(R.id.tab_content, mFragments[index], tagOf(index));
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? Color.parseColor("#D81E06") : Color.parseColor("#666666"));
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == targetFragment) {
                showTab(i);
                return;
            }
        }
        changeFragment(R.id.tab_content, targetFragment);
    }

    /**
     * 打开推送（或H5唤起）带来的内容：按稿件类型跳转到对应详情页
     */
    private void openPush(Intent intent) {
        if (intent == null) {
            return;
        }
        PushBean pushBean = (PushBean) intent.getSerializableExtra(MainActivity.class.getName());
        if (pushBean == null) {
            return;
        }
        // 只打开一次
        intent.removeExtra(MainActivity.class.getName());
        PushBean.DataBean data = pushBean.getData();
        if (data == null || TextUtils.isEmpty(data.getId()) || data.getType() == null) {
            return;
        }
        int type = data.getType();
        switch (type) {
            case 0:// 内页新闻
            case 1:// 图集
            case 2:// 视频
            case 3:// 专题
            case 4:// 内部链接
            case 6:// 直播
            case 7:// 活动
            case 9:// 外部直播
            case 10:// 链接
            case 17:// 音频
                NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
                entity.setId(data.getId());
                entity.setType(String.valueOf(type));
                if (!TextUtils.isEmpty(data.getTheme())) {
                    entity.setTitle(data.getTheme());
                }
                CommonUtil.gotoNewsDetailPage(this, entity);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
