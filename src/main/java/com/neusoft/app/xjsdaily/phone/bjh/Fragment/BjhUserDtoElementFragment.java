/*
 * Inflates the fragment_bjh_user_dto_element layout and returns it as is; the fragment holds no
 * fields, loads no data and registers no listeners, so everything it shows comes from the layout.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;

public class BjhUserDtoElementFragment extends Fragment {



    public BjhUserDtoElementFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bjh_user_dto_element, container, false);
    }

}
