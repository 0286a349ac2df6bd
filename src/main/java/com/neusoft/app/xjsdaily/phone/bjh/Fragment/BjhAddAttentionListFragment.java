/*
 * Shows the users of one category in two lists: an optional left list of zones and a right list of
 * users, both built from the entity the host passes to setDate before the view is created.
 * onCreateView binds the views, then initdate fills them once; picking a zone marks it selected
 * and reloads the right list from the zone endpoint. A BjhEventmsg posted on EventBus reloads the
 * right list, either for the selected zone or, without zones, from the category endpoint. The user
 * id sent with each request is cached in userid, and tapping a user opens
 * AttentionUserDetaileActivity with that user as a Serializable extra.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.AttentionUserDetaileActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhUserDtosListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.ZoneAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Base.BjhBaseRecyclerAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhAttentionEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDateBean;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhTestBean;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhZoneDtos;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 分组用户列表
 */
public class BjhAddAttentionListFragment extends Fragment {
    private RecyclerView rl_left;
    private RecyclerView rl_right;
    private ArrayList<BjhZoneDtos> bjhZoneDtos;
    private BjhUserDtosListAdapter bjhUserDtosListAdapter;
    private Activity aty;
    /**
     * Currently selected zone; set to the first zone in initdate, replaced on each zone click, and
     * read by the EventBus handler.
     */
    private BjhZoneDtos bjhZoneDtos1;
    /**
     * Lazily filled by getUserid and then reused for every request.
     */
    private String userid;
    /**
     * Users from the no-zone request; its click handler indexes into this list, so the list and
     * adapter must stay in step.
     */
    ArrayList<BjhUserDtosBean> userslist;
    private int hasZone;
    private LinearLayout ll_content;
    /**
     * Must be set through setDate before onCreateView, because initdate reads it only once; when
     * null, nothing is bound and events are ignored.
     */
    private BjhAttentionEntity entity;
    private String username;
    /**
     * Replaced in initdate by the entity's own list, which requestRightListDate later clears and
     * refills in place.
     */
    private ArrayList<BjhUserDtosBean> bjhUserDtosBeans = new ArrayList<BjhUserDtosBean>();

    /**
     * Only stores the reference; calling it after the view exists changes what later event
     * refreshes use, not what is already displayed.
     */
    public void setDate(BjhAttentionEntity entity) {
        this.entity = entity;
    }

    /**
     * The bundle is empty; the entity is not stored in the arguments and comes only through
     * setDate.
     */
    public static BjhAddAttentionListFragment newInstance() {
        BjhAddAttentionListFragment fragment = new BjhAddAttentionListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bjh_add_attention_list, container, false);
        // initview must run first, since initdate uses rl_left and rl_right.
        initview(view);
        initdate();
        return view;
    }

    private void initview(View view) {
        rl_left = view.findViewById(R.id.rl_left);
        rl_right = view.findViewById(R.id.rl_right);
        ll_content = view.findViewById(R.id.ll_content);

    }


    /**
     * Returns the cached id if present; otherwise uses the logged-in user's uuid, or else the
     * setting read under the ANDROID_ID key. Once cached, a later login does not change it for
     * this fragment.
     */
    public String getUserid() {
        if (userid != null) {
            return userid;
        }
        if (UserLogic.isLogin(getActivity())) {
            userid = UserLogic.getLoginUserInfo(getActivity()).getUuid();
        } else {
            userid = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        return userid;
    }

    /**
     * 初始化数据
     */
    private void initdate() {
        aty = getActivity();
        getUserid();
        if (entity != null) {
            hasZone = entity.getHasZone();
            // The casts throw ClassCastException unless the entity's lists really are ArrayList
            // instances.
            bjhUserDtosBeans = (ArrayList<BjhUserDtosBean>) entity.getUserDtos();
            bjhZoneDtos = (ArrayList<BjhZoneDtos>) entity.getZoneDtos();
            // The first zone starts selected so the zone adapter highlights it before any click.
            if (entity.getZoneDtos() != null && entity.getZoneDtos().size() > 0) {
                bjhZoneDtos.get(0).setSelected(true);
            }
            if (hasZone == 1) {
                //如果有分组
                rl_left.setVisibility(View.VISIBLE);
                final ZoneAdapter zoneAdapter = new ZoneAdapter(bjhZoneDtos);
                rl_left.setLayoutManager(new LinearLayoutManager(getActivity()));
                rl_left.setAdapter(zoneAdapter);
                // Requires a non-empty zone list whenever hasZone is 1, or get(0) throws.
                bjhZoneDtos1 = bjhZoneDtos.get(0);
                zoneAdapter.setOnItemClickListener(new BjhBaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        // Clearing every flag before setting the clicked one leaves exactly one
                        // zone selected.
                        for (int i = 0; i < bjhZoneDtos.size(); i++) {
                            bjhZoneDtos.get(i).setSelected(false);
                        }
                        rl_right.removeAllViews();
                        bjhZoneDtos1 = bjhZoneDtos.get(position);
                        bjhZoneDtos1.setSelected(true);
                        zoneAdapter.notifyDataSetChanged();
                        // The zone uuid comes first here, while the category id is the entity's
                        // uuid.
                        requestRightListDate(bjhZoneDtos1.getUuid(), entity.getUuid());

                    }
                });
            } else {
                //没有分组，不展示左侧分组列表
                rl_left.setVisibility(View.GONE);

            }
            // The entity must supply a non-null user list; an empty one leaves the right list
            // without an adapter.
            if (bjhUserDtosBeans.size() > 0) {
                bjhUserDtosListAdapter = new BjhUserDtosListAdapter(bjhUserDtosBeans, getActivity());
                rl_right.setLayoutManager(new LinearLayoutManager(getActivity()));
                rl_right.setAdapter(bjhUserDtosListAdapter);
                bjhUserDtosListAdapter.setOnItemClickListener(new BjhBaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        // The position indexes bjhUserDtosBeans, which zone requests refill in
                        // place, so clicks stay aligned with the displayed rows.
                        jumpToUserDetail(bjhUserDtosBeans.get(position));
                    }
                });
            }

        }
    }


    /**
     * 根据分组id和分类id查询用户
     *
     * @param zid 分组id
     * @param fid 分类id
     */
    private void requestRightListDate(String zid, String fid) {
        // With a missing zone or category id no request is sent and the right list keeps its
        // contents.
        if (StringUtils.isEmpty(zid) || StringUtils.isEmpty(fid)) {
            return;
        }
        userid = getUserid();
        String url = "https://bjh.news.example/api/bjhField/zoneBjhUsers/{fieldId}/{zoneId}/{userId}";
        // For fid "f1", zid "z2" and user "u3" the path ends in zoneBjhUsers/f1/z2/u3.
        url = url.replace("{fieldId}", fid).replace("{zoneId}", zid).replace("{userId}", userid);
        // The request is asynchronous and onError does nothing, so a failed call leaves the list
        // data unchanged.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gs = new Gson();
                BjhDateBean bjhDateBean = gs.fromJson(response, BjhDateBean.class);
                if (bjhDateBean == null || bjhDateBean.getData() == null) {
                    return;
                }
                rl_right.removeAllViews();
                // The list is cleared and refilled instead of replaced, so every handler holding
                // bjhUserDtosBeans sees the new rows.
                bjhUserDtosBeans.clear();
                for (int i = 0; i < bjhDateBean.getData().size(); i++) {
                    bjhUserDtosBeans.add(bjhDateBean.getData().get(i));

                }


                // A new adapter is built on every response rather than the existing one being
                // notified.
                bjhUserDtosListAdapter = new BjhUserDtosListAdapter(bjhUserDtosBeans, getActivity());
                rl_right.setLayoutManager(new LinearLayoutManager(getActivity()));
                rl_right.setAdapter(bjhUserDtosListAdapter);
                bjhUserDtosListAdapter.setOnItemClickListener(new BjhBaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        jumpToUserDetail(bjhUserDtosBeans.get(position));
                    }
                });


            }
        });

    }

    /*
    *根据分类id查询用户
    * 没有分组时候
    * */
    public void requestRightdateWithoutZone(String fid) {
        String url = "https://bjh.news.example/api/bjhField/fieldItem/{fieldId}/{userId}";
        // For fid "f1" and user "u3" the path ends in fieldItem/f1/u3.
        url = url.replace("{fieldId}", fid).replace("{userId}", getUserid());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Gson gs = new Gson();
                BjhTestBean bjhTestBean = gs.fromJson(response, BjhTestBean.class);
                // A null, missing or empty data array ends the callback without touching the list.
                if (bjhTestBean == null || bjhTestBean.getData() == null || bjhTestBean.getData().size() == 0) {
                    return;
                }

                // Only the first data entry's users are shown; any further entries are ignored.
                userslist = (ArrayList<BjhUserDtosBean>) bjhTestBean.getData().get(0).getUserDtos();
                rl_right.removeAllViews();
                bjhUserDtosListAdapter = new BjhUserDtosListAdapter(userslist, getActivity());
                rl_right.setLayoutManager(new LinearLayoutManager(getActivity()));
                rl_right.setAdapter(bjhUserDtosListAdapter);
                bjhUserDtosListAdapter.setOnItemClickListener(new BjhBaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        jumpToUserDetail(userslist.get(position));
                    }
                });


            }
        });


    }

    /*
    *跳转到用户详情
    * */
    private void jumpToUserDetail(BjhUserDtosBean bjhUserDtosBean) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AttentionUserDetaileActivity.class);
        Bundle bundle1 = new Bundle();
        // The user travels under the key "BjhUserDtosBean", so it must implement Serializable.
        bundle1.putSerializable("BjhUserDtosBean", bjhUserDtosBean);
        intent.putExtras(bundle1);

        startActivity(intent);

    }


    @Override
    public void onResume() {
        super.onResume();
        // 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册
        EventBus.getDefault().unregister(this);


    }

    /**
     * 响应点击事件的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Fragment2ButtonClicked(BjhEventmsg bjhEventmsg) {
        // Runs on the main thread; without an entity there is no category id to query.
        if (entity == null) {
            return;
        }
        if (entity.getHasZone() == 1) {
            // bjhZoneDtos1 was set in initdate only when that entity had zones, so it must exist
            // whenever hasZone is 1.
            if (bjhZoneDtos1.getUuid() != null) {
                requestRightListDate(bjhZoneDtos1.getUuid(), entity.getUuid());
            }

        } else {

            // Without zones the whole category is reloaded, and the result goes into userslist
            // rather than bjhUserDtosBeans.
            requestRightdateWithoutZone(entity.getUuid());

        }

    }


}
