// Stand-in for MuPDF viewer (com.artifex.mupdfdemo, customised fork) MuPDFPageAdapter, written from this app's callers.
// One blank white page view per page of the document (no renderer here).
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    public MuPDFPageAdapter(Context c, MuPDFCore core) {
        mContext = c;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore == null ? 0 : mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View page = convertView;
        if (page == null) {
            page = new View(mContext);
            page.setBackgroundColor(Color.WHITE);
        }
        page.setTag(position);
        return page;
    }
}
