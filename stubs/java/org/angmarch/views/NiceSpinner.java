// Stand-in for NiceSpinner (org.angmarch.views) NiceSpinner, written from this app's callers: a TextView showing
// the selected entry; a tap opens a drop-down list of the data source, and a pick is passed to the listeners
// with the list as the AdapterView (getItemAtPosition returns the entry).
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private final List<Object> mItems = new ArrayList<Object>();
    private final List<AdapterView.OnItemClickListener> mListeners = new ArrayList<AdapterView.OnItemClickListener>();
    private ArrayAdapter<Object> mAdapter;
    private ListPopupWindow mPopup;
    private int mSelectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        mAdapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, mItems);
        setSelectedIndex(0);
    }

    /**
     * An out-of-range position on a non-empty list is silently ignored here, while NiceSpinner
     * throws IllegalArgumentException.
     */
    public void setSelectedIndex(int position) {
        if (position >= 0 && position < mItems.size()) {
            mSelectedIndex = position;
            setText(String.valueOf(mItems.get(position)));
        } else if (mItems.isEmpty()) {
            mSelectedIndex = 0;
            setText("");
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListeners.add(listener);
    }

    private void showDropDown() {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelectedIndex(position);
                    mPopup.dismiss();
                    for (AdapterView.OnItemClickListener l : mListeners) {
                        l.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
        mPopup.setAdapter(mAdapter);
        mPopup.show();
    }
}
