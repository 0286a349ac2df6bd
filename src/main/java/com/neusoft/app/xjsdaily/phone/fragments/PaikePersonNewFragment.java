/*
 * Lists one user's posted material in a pull-to-refresh KJListView, fetched from a remote API page
 * by page. The "type" argument chooses the section: new videos, albums or activities. inflaterView
 * reads the arguments and init builds the adapter for that type and requests page 1. http starts a
 * background thread that sends a GET with token, otheruserid and page. Its callback parses the
 * reply into the shared model, hands that section's items to the adapter, turns load-more off at
 * the last page, and steps the page counter back after a bad or empty reply. Item clicks build a
 * video list or an image set from the same model and open a player or image viewer.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ItemPaikeActivity;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.adapter.PaikeActiveAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.PaikePersonMeituAdapter;
import com.neusoft.app.xjsdaily.phone.adapter.PaikewPersonageNewAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class PaikePersonNewFragment extends BaseFragment implements KJListView.KJListViewListener {
    private View      view;
    private KJListView lv;
    /**
     * Used only when type is 0, like each of the adapters below for its own type; the other two
     * adapters stay null.
     */
    private PaikewPersonageNewAdapter paikewPersonageNewAdapter;                  //新拍客列表adapter
    private PaikePersonMeituAdapter paikePersonMeituAdapter;                       //拍客相册adapter
    private PaikeActiveAdapter paikeActiveAdapter;                       //拍客活动adapter

    /**
     * Each section keeps its own page counter. onLoadMore raises it before the request, and the
     * response handler lowers it again after a failed reply.
     */
    private int pakePage = 1;
    private int meituPage = 1;                     //拍客请求的第几页数据
    private int huodongPage = 1;                     //拍客请求的第几页数据

    /**
     * Selects the section shown and the adapter built in init, and picks the branch taken in every
     * switch below; any other value, such as the default -1, matches no branch.
     */
    private int type = -1;                     //判断是新拍客，相册（拍客？），活动（拍客？）,type=0是新拍客，type=1是相册，type=2是活动
    /**
     * Never read inside this fragment except to be forwarded unchanged as the "type" extra to
     * ItemPaikeActivity.
     */
    private int type1 = -1;                     //判断是新拍客还是 热门或活动，type=0为最新，type=1为 《热门》  fragement，type=2是最新 《活动》fragement

    /**
     * Replaced by each successful parse, and read later by the click handlers for the viewed
     * user's name, avatar, id and attention flag.
     */
    private PaikePersonNewModel model;
    private List<PaikePersonNewModel.DataBeanXXX.MaterialBean.DataBean> materialBean;          //拍客列表
    private List<PaikePersonNewModel.DataBeanXXX.AtlasmaterialBean.DataBeanXX> atlasmaterialBean;       //拍客相册列表
    private List<PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX> avtivitymaterialBean;     //拍客活动列表

    /**
     * Rebuilt on each video click and passed to the player as a Serializable extra, which works
     * because ArrayList implements Serializable.
     */
    private List<PaikeModel.DataBeanX.DataBean> list = new ArrayList<>(); //传入播放器的视频列表

    /**
     * Factory that stores the viewed user's id and both type codes as arguments, so they are still
     * there when the system recreates the fragment.
     */
    public static PaikePersonNewFragment installFragment(String id, int type, int type1) {
        PaikePersonNewFragment fragment = new PaikePersonNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("type1", type1);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_paikeperson_new,container,false);
        // -1 is used when the argument is missing, which leaves every type switch without a match.
        type = getArguments().getInt("type",-1);
        type1 = getArguments().getInt("type1",-1);
        init(view);
        return view;
    }

    private void init(View view) {
        lv = (KJListView) view.findViewById(R.id.paike_person_new_kjlv);
        // The request runs on its own thread; its reply reaches the adapter created below through
        // the fields, not through this call.
        http(1);

        try {
            switch (type) {
                case 0://新拍客
                    // New-video list: tapping an item sends the whole page to the player, together
                    // with the tapped index as its start position.
                    paikewPersonageNewAdapter = new PaikewPersonageNewAdapter(getContext()) {
                        @Override
                        public void mClick(int position, List<PaikePersonNewModel.DataBeanXXX.MaterialBean.DataBean> list1) {      //新拍客列表adapter点击监听

                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ItemPaikeActivity.class);
                            PaikePersonNewModel.DataBeanXXX data = model.getData();

                            // One UserBean holding the viewed user's nickname and avatar is shared
                            // by every entry, because all the videos belong to that same user.
                            PaikeModel.DataBeanX.DataBean.UserBean userBean = new PaikeModel.DataBeanX.DataBean.UserBean();
                            userBean.setNickName(data.getOtheruser().getNickName());
                            userBean.setHead(data.getOtheruser().getHead());

                            list = new ArrayList<>();

                            // Copies each item into the player's entry type. For example, tapping
                            // index 2 of 5 items passes 5 entries and position 2.
                            for (int i = 0; i < list1.size(); i++) {
                                PaikeModel.DataBeanX.DataBean dataBeanTo = new PaikeModel.DataBeanX.DataBean();
                                dataBeanTo.setVideo_name(list1.get(i).getVideo_name());
                                dataBeanTo.setIsattention(data.getIsattention());
                                dataBeanTo.setMember_id(data.getOtheruser().getId());
                                dataBeanTo.setVideo_url(list1.get(i).getVideo_url());
                                dataBeanTo.setUser(userBean);
                                list.add(dataBeanTo);
                            }

                            intent.putExtra("data", (Serializable) list);
                            intent.putExtra("type", type1);
                            intent.putExtra("position", position);
                            getActivity().startActivity(intent);
                        }
                    };
                    lv.setAdapter(paikewPersonageNewAdapter);
                    break;
                case 1://相册更多
                    paikePersonMeituAdapter = new PaikePersonMeituAdapter(getContext());
                    lv.setAdapter(paikePersonMeituAdapter);
                    break;
                case 2://活动更多
                    // Activity list: what a tap does depends on the item's own type field. 0 opens
                    // an image viewer, 1 opens the video player, and any other value does nothing.
                    paikeActiveAdapter = new PaikeActiveAdapter(getContext()) {

                        @Override
                        public void mClick(int position, int itemType, List<PaikePersonNewModel.DataBeanXXX.AvtivitymaterialBean.DataBeanX> list1) {       //点击item事件
                            if (list1.get(position).getType() == 0) {                  //为图片拍客
                                Intent intent = new Intent();
                                intent.setClass(getContext(), XjsImagePageActivity.class);

                                NewsXjsBaseEntity newsXjsBaseEntity = new NewsXjsBaseEntity();

                                List<NewsXjsBaseEntity> list = new ArrayList<>();
                                // Always builds exactly five image entries, one for each numbered
                                // picture slot (name becomes source, url becomes pic0), even when
                                // some slots are empty.
                                for (int i = 0; i < 5; i++) {
                                    NewsXjsBaseEntity newsXjsBaseEntity1 = new NewsXjsBaseEntity();
                                    switch (i) {
                                        case 0:
                                            newsXjsBaseEntity1.setSource(list1.get(position).getPicture_name1());
                                            newsXjsBaseEntity1.setPic0(list1.get(position).getPicture_url1());
                                            break;
                                        case 1:
                                            newsXjsBaseEntity1.setSource(list1.get(position).getPicture_name2());
                                            newsXjsBaseEntity1.setPic0(list1.get(position).getPicture_url2());
                                            break;
                                        case 2:
                                            newsXjsBaseEntity1.setSource(list1.get(position).getPicture_name3());
                                            newsXjsBaseEntity1.setPic0(list1.get(position).getPicture_url3());
                                            break;
                                        case 3:
                                            newsXjsBaseEntity1.setSource(list1.get(position).getPicture_name4());
                                            newsXjsBaseEntity1.setPic0(list1.get(position).getPicture_url4());
                                            break;
                                        case 4:
                                            newsXjsBaseEntity1.setSource(list1.get(position).getPicture_name5());
                                            newsXjsBaseEntity1.setPic0(list1.get(position).getPicture_url5());
                                            break;
                                    }
                                    list.add(newsXjsBaseEntity1);
                                }
                                // The five images become the article list of a wrapper entity. Its
                                // id, source, date and share URL are set to empty strings, and
                                // only the title is filled in.
                                newsXjsBaseEntity.setArticle(list);

                                newsXjsBaseEntity.setId("");
                                newsXjsBaseEntity.setTitle(list1.get(position).getTitle());
                                newsXjsBaseEntity.setSource("");
                                newsXjsBaseEntity.setCreated_at("");
                                newsXjsBaseEntity.setShareUrl("");
                                intent.putExtra(XjsImagePageActivity.class.getName(), newsXjsBaseEntity);
                                intent.putExtra("columnId", "");
                                startActivity(intent);

                            } else if (list1.get(position).getType() == 1) {              //为视频拍客
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ItemPaikeActivity.class);
                                PaikePersonNewModel.DataBeanXXX data = model.getData();

                                PaikeModel.DataBeanX.DataBean.UserBean userBean = new PaikeModel.DataBeanX.DataBean.UserBean();
                                userBean.setNickName(data.getOtheruser().getNickName());
                                userBean.setHead(data.getOtheruser().getHead());

                                // A single video becomes a one-entry list, so the player starts at
                                // position 0.
                                list = new ArrayList<>();

                                PaikeModel.DataBeanX.DataBean dataBeanTo = new PaikeModel.DataBeanX.DataBean();
                                dataBeanTo.setVideo_name(list1.get(position).getVideo_name());
                                dataBeanTo.setIsattention(data.getIsattention());
                                dataBeanTo.setMember_id(data.getOtheruser().getId());
                                dataBeanTo.setVideo_url(list1.get(position).getVideo_url());
                                dataBeanTo.setUser(userBean);

                                list.add(dataBeanTo);

                                intent.putExtra("data", (Serializable) list);
                                intent.putExtra("type", type1);
                                intent.putExtra("position", 0);
                                getActivity().startActivity(intent);
                            }
                        }
                    };
                    lv.setAdapter(paikeActiveAdapter);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load-more starts off. It is turned on when the first reply arrives and turned off again
        // when the last page is reached.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        lv.setKJListViewListener(this);
    }


    //拍客新闻列表      页码
    private synchronized void http(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(getContext());       //用户登录信息
                // Sends an empty token when no login info is stored.
                String token = userInfo != null ? userInfo.getToken() : "";

                String otherUserId = getArguments().getString("id", "");                        //要访问的用户Id

                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("otheruserid", otherUserId);
                // The page goes out as a decimal string, for example 3 becomes "3".
                map.put("page", page + "");
                String url = "https://api.paike.example/v3/api/otherMaterialList";
                GetBuilder getBuilder = OkHttpUtils.get().url(url);
                getBuilder.params(map).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes go through mResponse; state 0 marks a failure, and then
                        // the error message takes the place of the body.
                        mResponse(e.getMessage(), 0);             //发送失败
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mResponse(response, 1);                   //发送成功
                    }

                    private void mResponse(String response, int state) {
                        Log.e("okay", "新拍客个人信息：" + response);
                        try {
                            // Runs on every reply, success or failure: it stops both the refresh
                            // and load-more animations and turns load-more back on before any
                            // checks.
                            lv.stopPullRefresh();
                            lv.stopLoadMore();
                            lv.setPullLoadEnable(true);

                            // After a failed request, the method returns here, so the page counter
                            // is left as it was.
                            if (state == 0)
                                return;

                            model = JsonTools.gsonToObject(response, PaikePersonNewModel.class);           //新拍客个人信息 json解析
                            // Only code 200 with non-null data updates the list. Any other code,
                            // or missing data, goes to the branches below that roll the page back.
                            if (model.getCode() == 200) {                                                          //成功

                                if (model.getData() != null) {
                                    switch (type) {
                                        case 0://个人--新拍客
                                            if (model.getData().getMaterial() != null) {
                                                // Turns load-more off once the current page reaches
                                                // the server's last page; for example, last_page 3
                                                // with pakePage 3 turns it off.
                                                if (model.getData().getMaterial().getLast_page() <= pakePage) {
                                                    lv.setPullLoadEnable(false);
                                                }
                                                materialBean = model.getData().getMaterial().getData();
                                                // Passes this page's items and the page number to
                                                // the adapter. The counter itself was already
                                                // advanced by onLoadMore.
                                                paikewPersonageNewAdapter.setMData(materialBean, pakePage);
                                            }

                                            break;
                                        case 1://个人--相册（拍客？）
                                            if (model.getData().getAtlasmaterial() != null) {
                                                if (model.getData().getAtlasmaterial().getLast_page() <= meituPage) {
                                                    lv.setPullLoadEnable(false);
                                                }
                                                atlasmaterialBean = model.getData().getAtlasmaterial().getData();
                                                paikePersonMeituAdapter.setMData(atlasmaterialBean, model.getData(), meituPage);
                                            }

                                            break;
                                        case 2://个人--活动（拍客？）
                                            if (model.getData().getAvtivitymaterial() != null) {
                                                if (model.getData().getAvtivitymaterial().getLast_page() <= huodongPage) {
                                                    lv.setPullLoadEnable(false);
                                                }
                                                avtivitymaterialBean = model.getData().getAvtivitymaterial().getData();
                                                paikeActiveAdapter.setMData(avtivitymaterialBean, model.getData(), huodongPage);
                                            }

                                            break;
                                    }
                                } else {
                                    // Steps the counter back by one, but never below 1, so the
                                    // next load-more asks for the same page again. For example, a
                                    // failed page 4 leaves 3, and the next pull requests 4 again.
                                    switch (type) {
                                        case 0://个人--新拍客
                                            if (pakePage > 1)
                                                pakePage--;
                                            break;
                                        case 1://个人--相册（拍客？）
                                            if (meituPage > 1)
                                                meituPage--;
                                            break;
                                        case 2://个人--活动（拍客？）
                                            if (huodongPage > 1)
                                                huodongPage--;
                                            break;
                                    }
                                }

                            } else {
                                switch (type) {
                                    case 0://个人--新拍客
                                        if (pakePage > 1)
                                            pakePage--;
                                        break;
                                    case 1://个人--相册（拍客？）
                                        if (meituPage > 1)
                                            meituPage--;

                                        break;
                                    case 2://个人--活动（拍客？）
                                        if (huodongPage > 1)
                                            huodongPage--;

                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRefresh() {                      //刷新触发
        switch (type) {
            case 0://个人--新拍客
                if (materialBean != null) {
                    materialBean.clear();
                }
                pakePage = 1;
                http(pakePage);
                break;
            case 1://个人--相册（拍客？）

                if (atlasmaterialBean != null) {
                    atlasmaterialBean.clear();
                }
                meituPage = 1;
                http(meituPage);
                break;
            case 2://个人--活动（拍客？）

                if (avtivitymaterialBean != null) {
                    avtivitymaterialBean.clear();
                }
                huodongPage = 1;
                http(huodongPage);
                break;
        }

    }

    @Override
    public void onLoadMore() {                  //加载更多触发
        switch (type) {
            case 0://个人--新拍客
                pakePage++;
                http(pakePage);
                break;
            case 1://个人--相册（拍客？）
                meituPage++;
                http(meituPage);
                break;
            case 2://个人--活动（拍客？）
                huodongPage++;
                http(huodongPage);
                break;
        }
    }
}
