/*
 * Shows the detail page for one account passed in the launching intent: header info, tabbed
 * content and a follow button that appears twice, once in the expanded header and once in the
 * collapsed title bar. initdata resolves the viewer's identity: the logged-in user's uuid and
 * account, or else the device id with a fixed anonymous name. initview then reads the account and
 * that identity, so it must run after initdata. Follow state comes from the account uuids stored
 * locally through UserDaoUtil and is shown on both buttons. Tapping either button sends one GET
 * request; a success code flips the state after a delay, and any failure restores the buttons
 * unchanged.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhUseDetailPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.utils.StringUtils;

public class AttentionUserDetaileActivity extends AppCompatActivity {
    /**
     * Holds this activity as the Context used for Glide, the DAO and the login lookups.
     */
    private Context aty;
    private TabLayout tabs;
    private ViewPager view_pager;
    private RelativeLayout banner;
    private TextView tv_influence;
    private CircleImageView iv_head1;
    private CircleImageView iv_head;
    private BjhUserDtosBean bjhUserDtosBean;
    private TextView tv_unit;
    private ImageView iv_back;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    /**
     * Banner height in pixels; 0 means not yet measured, and the first offset callback fills it
     * in.
     */
    private int height;
    private ImageView iv_back2;
    private TextView tv_unit2;
    private RelativeLayout rl_attention;
    private TextView tv_attention;
    private ProgressBar pb_attention;
    private UserDaoUtil userDaoUtil;
    /**
     * Set once in initdata and substituted into the follow URL; they are never null after that.
     */
    private String userid;
    private String username;
    private RelativeLayout rl_attention2;
    private TextView tv_attention2;
    private ProgressBar pb_attention2;
    private TextView tv_attent_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_user_detaile);
        aty = this;
        userDaoUtil = new UserDaoUtil(aty);
        // initview dereferences bjhUserDtosBean and relies on userid and username, so it has to
        // follow initdata.
        initdata();
        initview();
    }

    private void initdata() {
        Intent intent = getIntent();
        // initview uses this bean without a null check, so callers must put the "BjhUserDtosBean"
        // extra in the intent.
        bjhUserDtosBean = (BjhUserDtosBean) intent.getSerializableExtra("BjhUserDtosBean");
        if (UserLogic.isLogin(aty)) {
            User loginUserInfo = UserLogic.getLoginUserInfo(aty);
            userid = loginUserInfo.getUuid();
            username = loginUserInfo.getAccount();
        } else {
            // Users who are not logged in still get an id, so the follow request can be built for
            // them as well.
            userid = Settings.System.getString(aty.getContentResolver(), Settings.Secure.ANDROID_ID);
            username = "匿名用户";
        }
    }

    private void initview() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        // The pager pages are built from the same account bean that fills the header.
        BjhUseDetailPagerAdapter adapter = new BjhUseDetailPagerAdapter(getSupportFragmentManager(), bjhUserDtosBean);
        view_pager.setAdapter(adapter);
        tabs.setupWithViewPager(view_pager);

        tv_influence = (TextView) findViewById(R.id.tv_influence);
        // An empty influence value is shown as 0 rather than left blank; the fan count below
        // follows the same rule.
        if (!StringUtils.isEmpty(bjhUserDtosBean.getInfluence())) {
            tv_influence.setText("影响力：" + bjhUserDtosBean.getInfluence());
        } else {
            tv_influence.setText("影响力：0");
        }
        tv_attent_count = (TextView) findViewById(R.id.tv_attent_count);
        if (!StringUtils.isEmpty(bjhUserDtosBean.getFansNum())) {
            tv_attent_count.setText("关注：" + bjhUserDtosBean.getFansNum() + "人");
        } else {
            tv_attent_count.setText("关注：0人");
        }
        iv_head1 = (CircleImageView) findViewById(R.id.iv_head1);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        // Both head views load the same URL, one for each title bar, so the avatar stays visible
        // whichever bar is showing.
        Glide.with(aty).load(bjhUserDtosBean.getHeadUrl()).into(iv_head);
        Glide.with(aty).load(bjhUserDtosBean.getHeadUrl()).into(iv_head1);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_unit2 = (TextView) findViewById(R.id.tv_unit2);
        tv_unit.setText(bjhUserDtosBean.getName());
        tv_unit2.setText(bjhUserDtosBean.getName());

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back2 = (ImageView) findViewById(R.id.iv_back2);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        banner = (RelativeLayout) findViewById(R.id.banner);

        AppBarLayout app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        // Switch between the two title bars depending on whether the banner is fully collapsed
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int y) {
                // The banner is measured lazily here because its height is not known yet while
                // onCreate runs.
                if (height == 0) {
                    height = banner.getMeasuredHeight();
                }
                Log.d("onOffsetChanged", "y1:" + height + ",y2:" + y);
                // The light status bar flag is applied again on every offset change, not only when
                // the bar switches.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // y is 0 when the bar is fully expanded and reaches -height when it is collapsed.
                // With height 400 and y -200, |200| > 1, so rl1 shows with a red status bar. With
                // y -400, |0| ≤ 1, so rl2 shows with a white status bar. The 1 px tolerance
                // absorbs rounding at the collapsed end.
                if ((Math.abs(height + y)) > 1) {
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.GONE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.red));
                } else {
                    rl2.setVisibility(View.VISIBLE);
                    rl1.setVisibility(View.GONE);
                    getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
                }
            }
        });
        rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        pb_attention = (ProgressBar) findViewById(R.id.pb_attention);

        rl_attention2 = (RelativeLayout) findViewById(R.id.rl_attention2);
        tv_attention2 = (TextView) findViewById(R.id.tv_attention2);
        pb_attention2 = (ProgressBar)findViewById(R.id.pb_attention2);

        ArrayList<String> beans = new ArrayList<>();

        userDaoUtil = new UserDaoUtil(this);
        beans = (ArrayList<String>) userDaoUtil.selectBjhUserUuid();
        // Any followed value that arrived with the intent is overwritten here, so the local store
        // alone decides the initial state.
        bjhUserDtosBean.setFollowed("0");
        // The empty channel UUID check sits inside the loop, so it can only finish the activity
        // when at least one uuid is stored. Its return also skips wiring the click listeners
        // below.
        for (int i = 0;i < beans.size();i ++) {
            if (StringUtils.isEmpty(bjhUserDtosBean.getChannelUUID())) {
                finish();
                return;
            }
            // Matching uses the channel UUID, while the follow request in attention() uses
            // getUuid().
            if (bjhUserDtosBean.getChannelUUID().equals(beans.get(i))) {
                bjhUserDtosBean.setFollowed("1");
                break;
            }
        }
        if ("1".equals(bjhUserDtosBean.getFollowed())) {
            tv_attention.setText("已关注");
            tv_attention2.setText("已关注");
        } else {
            tv_attention.setText("关注");
            tv_attention2.setText("关注");
        }
        // Both buttons share attention(), so the two copies always show the same state.
        rl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attention();
            }
        });
        rl_attention2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attention();
            }
        });
    }

    @Override
    protected void onResume() {
        // The store is read again on every resume, so changes made on another screen show up in
        // the labels. Only the labels are updated here, not the bean's followed flag, and
        // attention() decides which way to toggle from that flag.
        super.onResume();
        Log.i("bjhhome", "attentiononResume");
        ArrayList<String> beans = new ArrayList<>();
        beans = (ArrayList<String>) userDaoUtil.selectBjhUserUuid();
        if (beans.contains(bjhUserDtosBean.getChannelUUID())) {
            tv_attention.setText("已关注");
            tv_attention2.setText("已关注");
        } else {
            tv_attention.setText("关注");
            tv_attention2.setText("关注");

        }
    }
    /**
     * Both buttons stay disabled with spinners showing until the request callback runs, which
     * prevents a second request while one is in flight.
     */
    public void attention(){
        tv_attention.setVisibility(View.GONE);
        pb_attention.setVisibility(View.VISIBLE);
        tv_attention2.setVisibility(View.GONE);
        pb_attention2.setVisibility(View.VISIBLE);
        rl_attention.setClickable(false);
        rl_attention2.setClickable(false);
        // The same URL is sent whether the account is currently followed or not; the local state
        // flips only after the server reports success.
        String url = "https://news-platform.example/api/bjhFollow/follow/{userId}/{username}/{bjhUserId}".replace("{userId}",userid)
                .replace("{username}",username).replace("{bjhUserId}",bjhUserDtosBean.getUuid());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
    @Override
    public void onError(Call call, Exception e, int id) {
        restoreAttention();

    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        final BjhDate bjhDate = gson.fromJson(response, BjhDate.class);
        // A code of "0" counts as success; any other code takes the restore path without changing
        // any state.
        if (bjhDate.getCode().equals("0")){
            // The buttons become clickable again at once, while their spinners stay visible until
            // the delayed task below runs.
            rl_attention.setClickable(true);
            rl_attention2.setClickable(true);
            // 2000 ms later the labels come back and the state flips. If followed was "1", the
            // label becomes "关注", the flag becomes "0" and the record is deleted; otherwise the
            // label becomes "已关注", the flag becomes "1" and the record is added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb_attention.setVisibility(View.INVISIBLE);
                    tv_attention.setVisibility(View.VISIBLE);
                    pb_attention2.setVisibility(View.INVISIBLE);
                    tv_attention2.setVisibility(View.VISIBLE);
                    if (bjhUserDtosBean.getFollowed().equals("1")) {
                        tv_attention.setText("关注");
                        tv_attention2.setText("关注");
                        bjhUserDtosBean.setFollowed("0");
                        userDaoUtil.deletebjhUser(bjhUserDtosBean);
                    } else {
                        tv_attention.setText("已关注");
                        tv_attention2.setText("已关注");
                        bjhUserDtosBean.setFollowed("1");
                        userDaoUtil.addbjhUser(bjhUserDtosBean);
                    }
                }
            }, 2000);
            // The event is posted immediately, before the delayed task updates the local store.
            BjhEventmsg msg = new BjhEventmsg();
            EventBus.getDefault().post(msg);
        } else {
            restoreAttention();
        }
    }
});
    }

    /**
     * Returns both buttons to their idle look and makes them clickable again; the labels, the
     * followed flag and the store are left untouched.
     */
    private void restoreAttention() {
        pb_attention.setVisibility(View.INVISIBLE);
        tv_attention.setVisibility(View.VISIBLE);
        pb_attention2.setVisibility(View.INVISIBLE);
        tv_attention2.setVisibility(View.VISIBLE);
        rl_attention.setClickable(true);
        rl_attention2.setClickable(true);
    }
}
