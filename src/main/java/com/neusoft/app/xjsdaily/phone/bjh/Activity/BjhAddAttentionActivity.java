/*
 * Builds the screen for adding follows by fetching a category list for the viewer's id and turning
 * it into pager tabs. The id is the logged-in user's uuid or, failing that, the device id. Each
 * category becomes one BjhAddAttentionListFragment plus one tab title, collected in parallel lists
 * by index. initview runs first because the response callback uses the tabs and pager it looks up.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhAttentionPagerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhAddAttentionListFragment;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

public class BjhAddAttentionActivity extends AppCompatActivity {
    private TabLayout tabs;
    private ViewPager view_pager;
    private ImageView btn_return;
    /**
     * fragments and namelist are filled together in the response, so index i of each refers to the
     * same category.
     */
    private ArrayList<Fragment> fragments;
    ArrayList<String> namelist;
    private String userid;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjh_add_attention);

        // The views must exist before initdate starts the request, because its callback writes
        // into them.
        initview();
        initdate();
    }


    private void initview() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        btn_return = (ImageView) findViewById(R.id.btn_return);

        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initdate() {
        if (UserLogic.isLogin(this)) {
            User loginUserInfo = UserLogic.getLoginUserInfo(this);
            userid = loginUserInfo.getUuid();
            username = loginUserInfo.getAccount();
        } else {
            // username is set for consistency with the logged-in branch, but only userid goes into
            // this request.
            userid = android.provider.Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            username = "匿名用户";
        }
        String url = "https://news-platform.example/api/bjhField/list/{userId}".replace("{userId}", userid);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only a toast is shown, and the pager stays without an
                // adapter.
                Toast.makeText(BjhAddAttentionActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // An empty response or a null data list leaves the screen empty without any
                // message.
                if (!StringUtils.isEmpty(response)) {
                    fragments = new ArrayList<>();
                    List<BjhAttentionEntity> data = gson.fromJson(response, BjhAttentionDate.class).getData();
                    if (data == null) {
                        return;
                    }
                    namelist = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        namelist.add(data.get(i).getName());
                        // These tabs are temporary: setupWithViewPager below rebuilds the tab row
                        // from the adapter's pages.
                        tabs.addTab(tabs.newTab().setText(data.get(i).getName()));
                        BjhAddAttentionListFragment fragment = new BjhAddAttentionListFragment();
                        // Each fragment receives its own category entity before it is handed to
                        // the adapter.
                        fragment.setDate(data.get(i));
                        fragments.add(fragment);
                    }
                    BjhAttentionPagerAdapter adapter = new BjhAttentionPagerAdapter(getSupportFragmentManager(), fragments, namelist);
                    view_pager.setAdapter(adapter);
                    tabs.setupWithViewPager(view_pager);
                }
            }
        });

    }
}
