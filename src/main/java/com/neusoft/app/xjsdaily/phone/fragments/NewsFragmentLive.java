/*
 * Shows a row of column tabs above a ViewPager of column pages and keeps the two in step. A tab
 * click moves the pager, and a page change records curPosition, which the tab adapter reads to
 * draw the selected tab in red. Both adapters work over the single mColumnList, which is cleared
 * and refilled in place when NewsLogic delivers columns or when a column-picker result returns.
 * initWidget must run first, since it creates the logic object, both adapters and the two blank
 * starter columns that later calls replace. Loading, success and failure panels are toggled so
 * only one state's views show at a time.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.SearchActivity;
import com.neusoft.app.xjsdaily.phone.adapter.NewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

/**
 * 新闻中心模块
 * 
 * @ClassName: NewsFragmentLive
 * 
 */
public class NewsFragmentLive extends BaseFragment implements
        NewsLogic.NewsLogicHandler {

    private static String TAG = NewsFragmentLive.class.getName();
    @BindView(id = R.id.news_column_listview)
    private HorizontalListView mColumnListView;
    @BindView(id = R.id.news_pager)
    private ViewPager newsPager;
    /**
     * Read directly by the tab adapter and passed to the pager adapter at creation; later updates
     * clear and refill this same list instead of assigning a new one.
     */
    private List<ColumnXjsEntity> mColumnList = null;
    private NewsPagerAdapter pagerAdapter;
    private ColumnListviewAdapter columnAdapter;
    private NewsLogic mLogic;
    private Activity aty;

    /**
     * Index of the selected page; set by the page listener and by onActivityResult, and compared
     * in getView to choose the red or black tab look.
     */
    private int curPosition = 0;
    /**
     * Width per tab: screen width divided by the column count when there are one to four columns,
     * otherwise a quarter of the screen.
     */
    private int columnnWidth = 0;
    private int selectedSize = 17, unselectedSize = 16;

    /**
     * Column shown in the pager; its id is used to ignore clicks on the already-selected tab and
     * to find the same column again after the list is replaced.
     */
    private ColumnXjsEntity mCurrentColumn;
    /**
     * Per-character width used by getScrollX to estimate how far the tab row must scroll.
     */
    private int textSize;
    private String mChannelId;
    @BindView(click = true, id = R.id.load_fail)
    private RelativeLayout loadFail;
    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;
    @BindView(click = true, id = R.id.search)
    private ImageView searchBtn;
    private int mWindowWidth = 0;


    /**
     * The channel id is stored under "channelId", the key initWidget reads back and the search
     * screen is given.
     */
    public static NewsFragmentLive newInstance(String param) {
        NewsFragmentLive newFragment = new NewsFragmentLive();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", param);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_main_layout_live, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = this.getActivity();
        mChannelId = getArguments().getString("channelId");
        mWindowWidth = CommonUtil.getScreenWidth(aty);
        // Starts at four tabs per screen width; for example, a 1080-pixel screen gives 270.
        columnnWidth = mWindowWidth / 4;
        mLogic = new NewsLogic(aty);
        mLogic.setmLogicHandler(this);

        // 栏目列表项
        columnAdapter = new ColumnListviewAdapter();
        mColumnListView.setAdapter(columnAdapter);
        mColumnList = new ArrayList<ColumnXjsEntity>();
        // Two empty placeholder columns give the pager and tab row two pages before any column
        // data arrives; the tab adapter draws positions 0 and 1 with fixed video and picture
        // icons.
        ColumnXjsEntity testentity = new ColumnXjsEntity();
        mColumnList.add(testentity);
        testentity = new ColumnXjsEntity();
        mColumnList.add(testentity);
        mCurrentColumn = mColumnList.get(0);
        //默认显示第一个列表项
        curPosition = 0;
        pagerAdapter = new NewsPagerAdapter(aty, mColumnList,
                this.getChildFragmentManager());
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        newsPager.setOffscreenPageLimit(20);
        newsPager.setAdapter(pagerAdapter);
        newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the tab row so the new position gets the red look, and stops any playing
                // video so a page left behind does not keep playing.
                curPosition = position;
                columnAdapter.notifyDataSetChanged();
                mCurrentColumn = mColumnList.get(curPosition);
                JCVideoPlayer.releaseAllVideos();
            }
        });
        mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                //根据点击的位置 看是否是当前显示的位置，不然就更改显示的位置
                ColumnXjsEntity clicked = mColumnList.get(position);
                // Clicking the tab already showing does nothing; any other tab scrolls the pager,
                // whose page listener then updates the selection.
                if (mCurrentColumn.getColumnid().equals(clicked.getColumnid())) {
                    return;
                }
                newsPager.setCurrentItem(position, true);
            }
        });
        // 从第一条显示
        newsPager.setCurrentItem(curPosition);
        dispalyLayoutSuccess();
    }

    /**
     * Estimates the tab row's scroll offset as the sum of (title length + 1) * textSize over the
     * columns before position - 1. For example, position 3 with titles of 2 and 3 characters and
     * textSize 10 gives 30 + 40 = 70. Positions 0 and 1 give 0.
     */
    private int getScrollX(int position) {
        if (position <= 0)
            return 0;
        int scrollX = 0;
        for (int i = 0; i < position - 1; i++) {
            scrollX = scrollX + (mColumnList.get(i).getTitle().length() + 1)
                    * textSize;
        }
        return scrollX;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows only the loading panel, hiding tabs, pager and failure panel; used when the failure
     * panel is tapped.
     */
    private void loadingLayout() {
        mColumnListView.setVisibility(View.GONE);
        newsPager.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);
    }

    private void dispalyLayoutSuccess() {
        loadingLayout.setVisibility(View.GONE);
        mColumnListView.setVisibility(View.VISIBLE);
        newsPager.setVisibility(View.VISIBLE);
        loadFail.setVisibility(View.GONE);
    }

    /**
     * Hides tabs and pager and shows the tappable failure panel.
     */
    private void dispalyPaperListFail() {
        loadingLayout.setVisibility(View.GONE);
        mColumnListView.setVisibility(View.GONE);
        newsPager.setVisibility(View.GONE);
        loadFail.setVisibility(View.VISIBLE);
    }

    @Override
    public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object resultData,
            int responseCode, String message, String extra) {
        // Only column-load results are handled; other statuses are ignored.
        switch (status) {
        // 加载栏目
        case StatusLoadColumn: {
            // 加载数据成功
            List<ColumnXjsEntity> tempList = (List<ColumnXjsEntity>) resultData;
            // A null or empty result skips this block and falls through to the failure view and a
            // network-failure toast.
            if (tempList != null && tempList.size() > 0) {
                dispalyLayoutSuccess();
                mColumnList.clear();
                for (ColumnXjsEntity value : tempList) {
                    //只显示推荐的栏目
                    if (value.getRecommend() == 1) {
                        mColumnList.add(value);
                    }
                }
                // Spreads tabs for the filtered count. For example, three recommended columns on a
                // 1080-pixel screen give 360 each, while zero, or five or more, fall back to a
                // quarter width.
                if (mColumnList.size() < 5 && mColumnList.size() > 0) {
                    columnnWidth = mWindowWidth / mColumnList.size();
                } else {
                    columnnWidth = mWindowWidth / 4;
                }
                pagerAdapter.notifyDataSetChanged();
                // If every column was filtered out, mCurrentColumn keeps its earlier value.
                if (mColumnList.size() > 0) {
                    mCurrentColumn = mColumnList.get(0);
                }
                break;
            }
            // 获取数据失败
            dispalyPaperListFail();
            String errorMessage = aty.getResources().getString(
                    R.string.common_msg_network_fail);
            Toast.makeText(aty, errorMessage, Toast.LENGTH_SHORT).show();
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoadDataError(NewsLogic.NewsLoadStatus status, int responseCode,
            String message) {
        // Any load error hides the tabs and pager and shows the message it carries.
        dispalyPaperListFail();
        Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.load_fail:
            loadingLayout();
            break;
        //点击搜索
        case R.id.search:
            // Passes the channel id on to the search screen and slides it in from the right.
            Intent toSearch = new Intent(aty, SearchActivity.class);
            toSearch.putExtra("channelId", mChannelId);
            this.startActivity(toSearch);
            aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 carries the chosen columns as a serializable "columnList" extra; other
        // results only reach the base class.
        if (resultCode == 10) {
            List<ColumnXjsEntity> selectedList = (List<ColumnXjsEntity>) data.getSerializableExtra("columnList");
            //更新选中显示
            mColumnList.clear();
            mColumnList.addAll(selectedList);
            pagerAdapter.notifyDataSetChanged();
            if (mColumnList.size() < 5 && mColumnList.size() > 0) {
                columnnWidth = mWindowWidth / mColumnList.size();
            } else {
                columnnWidth = mWindowWidth / 4;
            }
            // If the previously shown column survived the change, its new index drives the tab
            // scroll, pager page and tab highlight, and the method returns at once.
            // StringUtils.equals also treats two null ids as equal.
            for (int i = 0; i < mColumnList.size(); i++) {
                if (StringUtils.equals(mColumnList.get(i).getColumnid(),
                        mCurrentColumn.getColumnid())) {
                    curPosition = i;
                    mColumnListView.scrollTo(getScrollX(curPosition));
                    newsPager.setCurrentItem(curPosition);
                    columnAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // The previously shown column is gone, so the first page is selected instead.
            curPosition = 0;
            newsPager.setCurrentItem(curPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @ClassName: ColumnListviewAdapter
     * @Description: News栏目适配器
     */
    private class ColumnListviewAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(aty);

        /**
         * One tab per entry in mColumnList; the count and items are read live from the fragment's
         * list.
         */
        @Override
        public int getCount() {
            return mColumnList.size();
        }

        @Override
        public Object getItem(int position) {
            return mColumnList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the ViewHolder kept in the view tag. The selected
            // position gets a red underline and red icon, and every other position gets a white
            // underline and black icon.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater
                        .inflate(R.layout.news_column_item_live, null);
                holder = new ViewHolder();
                holder.columnName = (ImageView) convertView
                        .findViewById(R.id.news_column_imageview);
                holder.divider = (ImageView) convertView
                        .findViewById(R.id.divide_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == curPosition) {
                holder.divider.setBackground(getResources().getDrawable(
                        R.drawable.bottom_line_red));
                // Only positions 0 and 1 have icons (video and picture); other positions keep
                // whatever image the recycled row already showed.
                if (position == 0) {
                    holder.columnName.setImageResource(R.drawable.video_live_red);
                } else if (position == 1) {
                    holder.columnName.setImageResource(R.drawable.pic_live_red);
                }
            } else {
                holder.divider.setBackground(getResources().getDrawable(
                        R.drawable.bottom_line_white));
                if (position == 0) {
                    holder.columnName.setImageResource(R.drawable.video_live_black);
                } else if (position == 1) {
                    holder.columnName.setImageResource(R.drawable.pic_live_black);
                }
            }
            // Every tab is fixed at half the screen width, so two tabs fill the row; columnnWidth
            // is not used here.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWindowWidth / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            return convertView;
        }

        private class ViewHolder {
            ImageView divider;
            TextView columnName3;
            ImageView columnName;
            TextView columnName2;
        }
    }
}
