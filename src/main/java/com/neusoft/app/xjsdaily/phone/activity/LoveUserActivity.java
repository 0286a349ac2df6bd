/*
 * Shows the activity_love_user layout as a plain screen with no behavior of its own.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.neusoft.app.xjsdaily.phone.R;

public class LoveUserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_user);
    }
}
