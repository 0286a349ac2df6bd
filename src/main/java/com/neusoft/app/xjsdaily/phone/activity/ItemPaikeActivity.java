/*
 * Plays a list of reporter videos, starting at the index passed in the intent, and closes when the
 * container is tapped. onCreate saves the chosen item's attention flag under "love" in shared
 * preferences; each onResume reads it back, updates the item if the stored value differs, and
 * reloads the player. onResume and onPause pair page-start and page-end analytics, and the end
 * event carries the user id and nickname when a user is logged in.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.AliVideoPlayView;
import com.calbedor.ta.TAController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPaikeActivity extends AppCompatActivity {
    private AliVideoPlayView videoPlayView;
    private int type;
    private List<PaikeModel.DataBeanX.DataBean> data;
    private int position = 0;
    private ConstraintLayout cl;
    private String love;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_paike);
        videoPlayView = (AliVideoPlayView) findViewById(R.id.video_play);
        // Any failure reading the extras is only printed; data may then stay null, which onResume
        // checks for.
        try {
            cl = (ConstraintLayout) findViewById(R.id.video_cl);
            cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Intent intent = getIntent();
            type = getIntent().getIntExtra("type", -1);
            data = (List<PaikeModel.DataBeanX.DataBean>) intent.getSerializableExtra("data");
            position = intent.getIntExtra("position", -1);
            // Stored as text, e.g. an attention flag of 1 becomes "1", so onResume can compare it
            // as a string.
            SharedPreferenceTools.setString(this, "love", data.get(position).getIsattention()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            love=SharedPreferenceTools.getString(this, "love");

            if (data == null || data.size() == 0) {
                return;
            }

            // A stored value that differs, e.g. "0" against an item flag of 1, is parsed and
            // written back into the item before the player reloads.
            if (!love.equals(data.get(position).getIsattention() + "")) {
                data.get(position).setIsattention(Integer.parseInt(love));
            }
            // The player is reloaded on every resume so it reflects the synced attention flag.
            videoPlayView.refreshVideoList(data, position);
            TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback before the page-end analytics event is sent.
        videoPlayView.onPause();
        //“查看拍客详情”页面的浏览，埋点参数如下
        Map<String,Object> maps = new HashMap<String,Object>();
        maps.put("se_name","查看拍客详情");
        maps.put("se_objectType","C01");
        UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(ItemPaikeActivity.this);
        // User id and nickname are added only when a logged-in user is found.
        if(userInfoXjsEntity != null){
            maps.put("x_userid",userInfoXjsEntity.getUserId());
            maps.put("x_username",userInfoXjsEntity.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), maps);
    }
}
