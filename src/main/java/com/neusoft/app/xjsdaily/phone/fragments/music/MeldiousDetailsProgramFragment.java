/*
 * One tab of the detail screen, showing one of three lists in a single RecyclerView. The type
 * argument picks the list: 0 is the program list, 1 the highlighted comments and 2 the recommended
 * listening. initWidget builds only the adapter for that type, and the host activity then pushes
 * rows in through player, hot or recommend. A null or empty list swaps in a one-row ThisAdapter
 * placeholder instead. Taps on program rows are sent back to the host's itemClick.
 */
package com.neusoft.app.xjsdaily.phone.fragments.music;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MelodiousDetailsNewActivity;
import com.neusoft.app.xjsdaily.phone.adapter.HotMelodiousDetailsAdapter;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetails2Model;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetailsModel;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.PlaylistAdapter;
import com.neusoft.app.xjsdaily.phone.xjs_adapter.RecommendListenimgAdapter;

import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MeldiousDetailsProgramFragment extends BaseFragment implements PlaylistAdapter.OnItemClickListener {
    private PlaylistAdapter adapter;//节目单、
    private HotMelodiousDetailsAdapter hotMelodiousDetailsAdapter;//精彩观点
    private RecommendListenimgAdapter recommendListenimgAdapter;//推荐悦听
    private RecyclerView meldious_detalis_rv;
    /**
     * Host activity, cast in inflaterView, so this fragment must be attached to a
     * MelodiousDetailsNewActivity or the cast throws.
     */
    private MelodiousDetailsNewActivity activity;

    /**
     * The type is stored in the arguments so it is read back in initWidget; the expected values
     * are 0, 1 and 2.
     */
    public static MeldiousDetailsProgramFragment newFragment(int type) {
        MeldiousDetailsProgramFragment fragment = new MeldiousDetailsProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);//0、1、2
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_meldious_details_program, viewGroup, false);
        activity = (MelodiousDetailsNewActivity) getActivity();
        initWidget(inflate);
        return inflate;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        meldious_detalis_rv = parentView.findViewById(R.id.meldious_detalis_rv);
        // A grid with a single span lays the rows out as one column.
        meldious_detalis_rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        int type = getArguments().getInt("type");
        // Only the adapter for this type is created and the other two fields stay null, so callers
        // must use only the setter that matches the type.
        switch (type) {
            case 0://节目单
                adapter = new PlaylistAdapter(getContext());
                adapter.setOnItemClickListener(this);
                break;
            case 1://精彩观点
                hotMelodiousDetailsAdapter = new HotMelodiousDetailsAdapter(getContext());
                break;
            case 2://推荐悦听
                recommendListenimgAdapter = new RecommendListenimgAdapter(getContext());
                break;
        }

    }

    //节目单
    public void player(List<MelodiousDetailsModel.DataBean.ArticleChildrenBean> data, int type) {
        // Null and empty lists both fall back to the placeholder with type 0, which shows the
        // generic no-data text.
        if (data == null || data.size() == 0) {
            meldious_detalis_rv.setAdapter(new ThisAdapter(getContext(), 0));
            return;
        }
        // The adapter is set again on every call, so a placeholder left by an earlier empty call
        // is replaced once rows arrive.
        meldious_detalis_rv.setAdapter(adapter);
        adapter.refresh(data, type);
    }

    //精彩观点
    public void hot(List<MelodiousDetails2Model.DataBeanX.DiscussBean.DataBean> data) {
        // An empty comment list shows the type 1 placeholder, which prompts the user to post a
        // view instead of the generic text.
        if (data == null || data.size() == 0) {
            meldious_detalis_rv.setAdapter(new ThisAdapter(getContext(), 1));
            return;
        }
        meldious_detalis_rv.setAdapter(hotMelodiousDetailsAdapter);
        hotMelodiousDetailsAdapter.setHotData(data);
    }

    //推荐悦听
    public void recommend(List<NewsXjsBaseEntity> data) {
        // Same pattern as player and hot, using the type 2 placeholder when there is nothing to
        // recommend.
        if (data == null || data.size() == 0) {
            meldious_detalis_rv.setAdapter(new ThisAdapter(getContext(), 2));
            return;
        }
        meldious_detalis_rv.setAdapter(recommendListenimgAdapter);
        recommendListenimgAdapter.refresh(data);
    }

    @Override
    public void onClick(int position) {//播放跳转
        // Repeated taps inside the double-click window are dropped before the position reaches the
        // activity.
        if (CommonUtil.isDoubleClick(getActivity())) {
            return;
        }
        activity.itemClick(position);

    }
}
