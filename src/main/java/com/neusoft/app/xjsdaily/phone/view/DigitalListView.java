/*
 * Shows the last eight days, newest first, as yyyy-MM-dd strings in a ListView inflated from
 * digital_list_view, through DigitalListViewAdapter, which also receives the caller's tip string.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.DigitalListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DigitalListView extends LinearLayout {
    private ListView mListView;
    private Activity aty;
    private List<String> mDateList = null;
    private String mTip;
    private DigitalListViewAdapter adapter;

    public DigitalListView(Activity activity, String tip) {
        super(activity);
        this.aty = activity;
        this.mTip = tip;
        LayoutInflater.from(aty).inflate(R.layout.digital_list_view, this);
        mListView = (ListView) findViewById(R.id.digital_listview);

        // The list is built once here and never refreshed, so the dates stay fixed from the moment
        // the view is created.
        mDateList = new ArrayList<String>();
        // 获取包括今天在内最近8天的日期列表
        for (int i = 0; i < 8; i++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());// 设置当前日期
            // Each pass starts a fresh Calendar at the current time, so offsets are not
            // cumulative: i from 0 to 7 gives today, then yesterday, and so on back to seven days
            // ago.
            calendar.add(Calendar.DATE, -i);// 往前推移i天
            mDateList.add(simpleDateFormat.format(calendar.getTime()));
        }

        adapter = new DigitalListViewAdapter(aty, mDateList, mTip);
        mListView.setAdapter(adapter);
    }
}
