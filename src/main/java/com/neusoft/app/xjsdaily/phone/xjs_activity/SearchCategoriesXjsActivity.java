/*
 * Searches columns by keyword, shows them in a list with pull-to-refresh and paging, and lets the
 * user subscribe to or unsubscribe from a result. Requests go through CategoryXjsLogic, which
 * reports back through onLoadDataFinish and onLoadDataError. currentModel records whether the
 * pending search replaces the list (0) or appends a page (1), and currentPage holds the page that
 * was requested. A subscription toggle stores the tapped index in position so that the reply can
 * flip that row's subscribed flag. onCreate starts with a search for an empty keyword on page 1.
 */
package com.neusoft.app.xjsdaily.phone.xjs_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.SearchListViewAdapter;
import com.neusoft.app.xjsdaily.phone.dto.XjsSearchDto;
import com.neusoft.app.xjsdaily.phone.logic.CategoryXjsLogic;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.BaseActivity;
import org.kymjs.aframe.ui.widget.KJListView;

public class SearchCategoriesXjsActivity extends BaseActivity implements CategoryXjsLogic.CategoryHandler,View.OnClickListener,
        SearchListViewAdapter.SubjectCallback {

    /**
     * Set to null in onDestroy. onResume registers this activity as its handler again each time
     * the screen returns.
     */
    CategoryXjsLogic mLogic;

    private SearchListViewAdapter listAdapter;
    /**
     * Holds the shown results; a refresh clears it and a load-more appends to it.
     */
    List<XjsSearchDto.DataBeanX.DataBean> mRight = new ArrayList<>();
    @BindView(id = R.id.list_view)
    private KJListView mListView;
    @BindView(id = R.id.editQuery)
    private TextView editQuery;
    @BindView(id = R.id.searchClear)
    private ImageButton searchClear;
    @BindView(id = R.id.textBack)
    private TextView textBack;

    /**
     * Reused by refresh and load-more. Only the search key and the clear button change it.
     */
    private String mSearchKeyword = "";
    //页码
    int currentPage = 1;
    //状态
    int currentModel = 0;
    /**
     * -1 means no subscription toggle is waiting for a reply.
     */
    private int position = -1;
    @Override
    protected void setContent() {
        setContentView(R.layout.search_categories_xjs_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // aty is set here because HideSoftKeyboard uses it for the service and focus lookups.
        aty = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is registered before the first search so that its result reaches this
        // activity.
        mLogic = new CategoryXjsLogic(this);
        mLogic.setmHandler(this);
        initMainView();
        mLogic.getXjsColumnSearchList(mSearchKeyword, currentPage);

        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideSoftKeyboard();
                // Clearing resets the keyword but does not search again; the next pull-refresh
                // then queries with an empty keyword.
                mSearchKeyword = "";
                editQuery.setText("");
            }
        });

        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideSoftKeyboard();
                finish();
            }
        });

        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field has text.
                if (editQuery.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    mSearchKeyword = editQuery.getText().toString();
                    // The search key does nothing when the field is empty. A non-empty keyword
                    // restarts at page 1 in refresh mode, so its results replace the list.
                    // Returning false keeps the editor's default handling.
                    if (!TextUtils.isEmpty(mSearchKeyword)) {

                        currentPage = 1;
                        currentModel = 0;
                        mLogic.getXjsColumnSearchList(mSearchKeyword, currentPage);
                        HideSoftKeyboard();
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mLogic.setmHandler(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLogic = null;
    }
    /**
     * 初始化列表
     */
    private void initMainView() {

        listAdapter = new SearchListViewAdapter(this, mRight);
        listAdapter.setSubjectCallback(this);
        mListView.setKJListViewListener(new NewsLoadDataListener());
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled and is switched on only after a result shows that more pages
        // remain.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(SearchCategoriesXjsActivity.this, XjsChannelActivity.class);
                // Click positions run one ahead of mRight indices, so position 1 opens mRight[0].
                intent.putExtra("id", mRight.get(position-1).getId());
                intent.putExtra("title", mRight.get(position-1).getTitle());
                startActivity(intent);
            }
        });
        mListView.setAdapter(listAdapter);
    }

    @Override
    public void focusNews(int position) {
        this.position=position;
        // The index is remembered so that the StatusSubColumn reply knows which row to flip; the
        // request itself carries only that row's id.
        mLogic.postXjsSubData(mRight.get(position).getId());
    }

    @Override
    public <T> void onLoadDataFinish(CategoryXjsLogic.NewsLoadStatus loadStatus, Object data, int code, String msg) {
        if (loadStatus == CategoryXjsLogic.NewsLoadStatus.StatusSearchColumn) {
            // In mode 0 the old results are dropped and the refresh indicator stops; in mode 1 the
            // new page is appended after the load-more indicator stops.
            if(currentModel == 0){
                mRight.clear();
                mListView.stopPullRefresh();
            }else {
                mListView.stopLoadMore();
            }
            XjsSearchDto.DataBeanX searchDto = (XjsSearchDto.DataBeanX) data;
            mRight.addAll(searchDto.getData());
            // Load-more stays enabled until the reply's current page equals its last page. For
            // example, page 3 of 3 turns it off.
            if(searchDto.getCurrent_page() == searchDto.getLast_page()){
                mListView.setPullLoadEnable(false);
            }else{
                mListView.setPullLoadEnable(true);
            }
            listAdapter.notifyDataSetChanged();
        } else if (loadStatus == CategoryXjsLogic.NewsLoadStatus.StatusSubColumn) {
            // Flips the pending row from 0 to 1, or from any other value to 0, shows the matching
            // toast, and clears position. With no pending row only the list is redrawn.
            if(position>-1){
                if(mRight.get(position).getSubscribed()==0){
                    mRight.get(position).setSubscribed(1);
                    Toast.makeText(this,"关注成功",Toast.LENGTH_SHORT).show();
                }else{
                    mRight.get(position).setSubscribed(0);
                    Toast.makeText(this,"取消关注成功",Toast.LENGTH_SHORT).show();
                }
                position = -1;
            }
            listAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onLoadDataError(CategoryXjsLogic.NewsLoadStatus loadStatus, int responseCode, String msg) {
        if (loadStatus == CategoryXjsLogic.NewsLoadStatus.StatusSearchColumn) {
            if (currentModel == 0) {
                mListView.stopPullRefresh();
            } else {
                mListView.stopLoadMore();
                // A failed load-more rolls currentPage back so the same page is asked for again.
                // For example, if page 3 fails the value returns to 2, and the next onLoadMore
                // requests 3. A failed refresh keeps page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        }
        // The toast shows for every failed status, subscription toggles included; position is not
        // cleared in that case.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void HideSoftKeyboard(){
        // Hides the keyboard by using the focused view's window token, and does nothing when no
        // view has focus.
        InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = aty.getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 列表监听类
     */
    private class NewsLoadDataListener implements KJListView.KJListViewListener {
        @Override
        public void onRefresh() {
            Log.e("test", "onRefresh");
            // Pull-to-refresh returns to refresh mode and page 1 with the current keyword.
            currentModel = 0;
            currentPage = 1;
            mLogic.getXjsColumnSearchList(mSearchKeyword, currentPage);
        }

        @Override
        public void onLoadMore() {
            Log.e("test", "onLoadMore");
            // The page is incremented before the request; onLoadDataError undoes the increment if
            // the request fails.
            currentModel = 1;
            currentPage++;
            mLogic.getXjsColumnSearchList(mSearchKeyword, currentPage);
        }
    }

}
