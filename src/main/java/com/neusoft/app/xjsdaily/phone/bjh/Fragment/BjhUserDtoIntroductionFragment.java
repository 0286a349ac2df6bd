/*
 * Shows an account's name in two places, its introduction and a verification badge, all taken from
 * a BjhUserDtosBean passed in through setData before the view is built. The bean is saved in
 * onSaveInstanceState and read back in onCreateView when the field is null, so the view can be
 * rebuilt after the fragment is recreated. initview binds and fills the views; without a bean it
 * only hides the badge.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;

import org.kymjs.aframe.utils.StringUtils;

public class BjhUserDtoIntroductionFragment extends Fragment {
    private BjhUserDtosBean bjhUserDtosBean;
    private TextView tv_introduction;
    private TextView tv_name;
    private TextView tv_name2;
    private ImageView iv_hasattestation;

    public BjhUserDtoIntroductionFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (bjhUserDtosBean == null && savedInstanceState != null) {
            bjhUserDtosBean = (BjhUserDtosBean) savedInstanceState.getSerializable("BjhUserDtosBean");
        }
            View view = inflater.inflate(R.layout.fragment_bjh_user_dto_introduction, container, false);
            initview(view);
            return view;
    }

    private void initview(View v) {
        tv_name=(TextView)v.findViewById(R.id.tv_name);
        tv_name2=(TextView)v.findViewById(R.id.tv_name2);
        tv_introduction=(TextView)v.findViewById(R.id.tv_introduction);
        // Without a bean the text views keep their layout defaults and only the badge is hidden.
        if(bjhUserDtosBean==null){
            iv_hasattestation = (ImageView)v.findViewById(R.id.iv_hasattestation);
            iv_hasattestation.setVisibility(View.GONE);
            return;
        }
        // An empty or missing name leaves the layout's text in place rather than blanking it.
        if(!StringUtils.isEmpty(bjhUserDtosBean.getName())) {
            tv_name.setText(bjhUserDtosBean.getName());
        }
        if(!StringUtils.isEmpty(bjhUserDtosBean.getName())) {
            tv_name2.setText(bjhUserDtosBean.getName());
        }
        if(!StringUtils.isEmpty(bjhUserDtosBean.getIntro())) {
            tv_introduction.setText(bjhUserDtosBean.getIntro());
        }
        iv_hasattestation = (ImageView)v.findViewById(R.id.iv_hasattestation);

        // The badge shows only when valid is exactly "1"; null, "0" or any other string hides it.
        if(bjhUserDtosBean.getValid()!=null){

            if("1".equals(bjhUserDtosBean.getValid())){
                iv_hasattestation.setVisibility(View.VISIBLE);
            }else{
                iv_hasattestation.setVisibility(View.GONE);
            }
        }else{
            iv_hasattestation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bean even when it is null; onCreateView handles a null by hiding the badge.
        outState.putSerializable("BjhUserDtosBean", bjhUserDtosBean);
    }

    /**
     * Only stores the bean. It must be called before onCreateView, because a call made later is
     * not drawn until the view is rebuilt.
     */
    public void setData(BjhUserDtosBean bjhUserDtosBean) {
        this.bjhUserDtosBean=bjhUserDtosBean;
    }
}
