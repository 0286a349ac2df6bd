/*
 * Fragment that inflates a layout holding one text view and shows the introduction text that the
 * host pushes in through setMText.
 */
package com.neusoft.app.xjsdaily.phone.fragments.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MeldiousDetailsAboutFragment extends BaseFragment {

    private TextView tv_introduce;

    public static MeldiousDetailsAboutFragment newFragment() {
        MeldiousDetailsAboutFragment fragment = new MeldiousDetailsAboutFragment();
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_meldious_details_about, viewGroup, false);
        initWidget(inflate);
        return inflate;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_introduce = parentView.findViewById(R.id.textView44);

    }

    /**
     * Call only after the view exists, because tv_introduce is assigned in initWidget during
     * inflaterView and is null before that.
     */
    public void setMText(String content) {
        tv_introduce.setText(content);
    }
}
