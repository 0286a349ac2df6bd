/*
 * Shows a paged list of reported news items for one column, which is passed in as a serialized
 * fragment argument. Setup wires a ReportLogic whose results come back to this fragment through
 * onLoadDataFinish and onLoadDataError. Pull-to-refresh, load-more and the retry panel each call
 * getReportList with a page size of 10 and the paging cursor held in mCurrentRecord. An empty
 * cursor marks the first page: its results replace the list instead of being appended, and an
 * empty or failed first page shows the fail panel. Tapping a row opens the detail screen and, when
 * the network is available, saves a read record for that item.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.ReportLogic;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

public class ReportListFragment extends BaseFragment implements ReportLogic.ReportLogicHandler
{

    /**
     * Tag used by the log calls in the refresh and load-more listener.
     */
    private static String TAG = ReportListFragment.class.getName();
    @BindView(id = R.id.news_listview)
    private KJListView mNewsListView;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadingLayout;

    /**
     * click = true sends taps on this panel to widgetClick, where it works as a retry button.
     */
    @BindView(id = R.id.load_fail, click = true)
    private RelativeLayout loadFail;

    @BindView(id = R.id.fail_textView)
    private TextView fail_textView;

    private Activity aty;
    private ReportLogic mLogic;
    private CommonListAdapter listAdapter;
    private List<NewsEntity> mNewsList;
    private ColumnEntity mCurrentColumn;
    /**
     * Paging cursor taken from the last page that returned rows; while it is the empty string the
     * next request is treated as a first page.
     */
    private String mCurrentRecord = "";
    private NewsLogic mNewsLogic;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.news_page_layout, null);
    }

    /**
     * initWidget reads the column back from the arguments under the same "column" key, so
     * fragments should be created through this factory.
     */
    public static ReportListFragment newInstance(ColumnEntity mColumnEntity)
    {
        ReportListFragment fragment = new ReportListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", mColumnEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView)
    {
        super.initWidget(parentView);
        aty = getActivity();
        mLogic = new ReportLogic(aty);
        mLogic.setLogicHandler(this);
        mNewsLogic = new NewsLogic(aty);
        mNewsList = new ArrayList<NewsEntity>();
        // mNewsList is only cleared and appended in place, never reassigned, and
        // notifyDataSetChanged follows each change.
        listAdapter = new CommonListAdapter(aty, mNewsList);
        mNewsListView.setKJListViewListener(new NewsLoadDataListener());
        mNewsListView.setPullRefreshEnable(true);
        mNewsListView.setPullLoadEnable(true);
        mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
        mNewsListView.setAdapter(listAdapter);
        // With no column no request is sent and mCurrentColumn stays null, so refresh, load-more
        // and retry all do nothing.
        ColumnEntity currentColumn = (ColumnEntity) getArguments().getSerializable("column");
        if (null != currentColumn)
        {
            setReportList(currentColumn);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (null != listAdapter)
        {
            // Redraws the rows when the fragment resumes; skipped if it resumes before initWidget
            // has built the adapter.
            listAdapter.notifyDataSetChanged();
        }
    }

    private void setReportList(ColumnEntity currentColumn)
    {
        this.mCurrentColumn = currentColumn;
        // On a fresh fragment the cursor is "", so this first request fetches the first page.
        mLogic.getReportList(mCurrentColumn, mCurrentRecord, 10);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
        case R.id.load_fail:
            // Retry shows the spinner and hides the fail panel, then re-requests with the
            // unchanged cursor, so a failed first page is retried as a first page.
            loadingLayout.setVisibility(View.VISIBLE);
            loadFail.setVisibility(View.GONE);
            if (null != mCurrentColumn)
            {
                mLogic.getReportList(mCurrentColumn, mCurrentRecord, 10);
            }
            break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onLoadDataFinish(ReportLogic.ReportLogicStatus status, List<T> results, int code,
            String message, String currentRedcord)
    {
        switch (status)
        {
        case GET_REPORT_LIST:
            if (loadingLayout.getVisibility() != View.GONE)
            {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            }
            if (null != results && results.size() > 0)
            {
                // The cursor is still empty only for the first page or right after a
                // pull-to-refresh, so old rows are dropped; on load-more the new rows go after the
                // existing ones.
                if (StringUtils.equals(mCurrentRecord, ""))
                {
                    mNewsList.clear();
                }
                mNewsList.addAll((Collection<? extends NewsEntity>) results);
                listAdapter.notifyDataSetChanged();
                // The cursor advances only when rows arrived; after an empty page it stays put, so
                // the next load-more asks for the same position again.
                mCurrentRecord = currentRedcord;
            } else
            {
                // An empty first page shows the fail panel as an empty-state prompt, while an
                // empty later page only ends the load-more.
                if (StringUtils.equals(mCurrentRecord, ""))
                {
                    fail_textView.setText("CapitalNews等待你的爆料！");
                    loadFail.setVisibility(View.VISIBLE);
                }
            }
            // Both indicators are stopped whichever gesture started the request, so the running
            // one always ends.
            mNewsListView.stopPullRefresh();
            mNewsListView.stopLoadMore();
            // A nonzero code is still shown as a toast even when rows were added above.
            if (code != 0)
            {
                Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onLoadDataError(ReportLogic.ReportLogicStatus status, int code, String message)
    {
        switch (status)
        {
        case GET_REPORT_LIST:
            // A failed later page keeps the loaded rows on screen with no panel; only a failed
            // first page shows the retry panel.
            if (!StringUtils.equals(mCurrentRecord, ""))
            {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.GONE);
            } else
            {
                loadingLayout.setVisibility(View.GONE);
                loadFail.setVisibility(View.VISIBLE);
            }
            mNewsListView.stopPullRefresh();
            mNewsListView.stopLoadMore();
            Toast.makeText(aty, message, Toast.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }

    private class DetailListItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            // Header and footer views are not news rows and are ignored.
            if (v instanceof KJListViewHeader || v instanceof KJListViewFooter)
            {
                return;
            }

            // listview header offset
            if (mNewsList.size() > 0 && (position - 1) < mNewsList.size())
            {
                // For example, a tap at position 1 maps to mNewsList.get(0), and position 3 maps
                // to index 2.
                NewsEntity newsEntity = mNewsList.get(position - 1);
                Intent intent = new Intent(aty, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ServiceEntity", newsEntity);
                intent.putExtras(bundle);
                startActivity(intent);
                aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                // The read record is saved only when the network is available; offline taps still
                // open the detail screen.
                if (NetworkUtils.isNetworkAvailable(aty))
                {
                    mNewsLogic.saveReadRecord(newsEntity);
                }
            }
        }
    }

    private class NewsLoadDataListener implements KJListView.KJListViewListener
    {

        @Override
        public void onRefresh()
        {
            Log.e(TAG, "onRefresh");
            if (null != mCurrentColumn)
            {
                // Resetting the cursor makes the response replace the list instead of being
                // appended.
                mCurrentRecord = "";
                mLogic.getReportList(mCurrentColumn, mCurrentRecord, 10);
            }
        }

        @Override
        public void onLoadMore()
        {
            Log.e(TAG, "onLoadMore");
            if (null != mCurrentColumn)
            {
                // Passes the current cursor so the request continues after the last page that
                // returned rows.
                mLogic.getReportList(mCurrentColumn, mCurrentRecord, 10);
            }
        }

    }

}
