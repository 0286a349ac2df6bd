// Stand-in for KJFrame (org.kymjs.aframe) BaseFragment, written from this app's callers.
package org.kymjs.aframe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * Template fragment. onCreateView: inflaterView(), @BindView binding on that view,
 * initData(), initWidget(view). Views bound with click=true route to widgetClick(View).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, view);
        initData();
        initWidget(view);
        return view;
    }
}
