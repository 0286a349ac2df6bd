/*
 * Hosts the followed-account list by placing one BjhAttentionListFragment into the frame layout.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Fragment.BjhAttentionListFragment;

public class BjhHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjh_home);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            BjhAttentionListFragment fragment = new BjhAttentionListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout,fragment).commit();
        }

    }

}
