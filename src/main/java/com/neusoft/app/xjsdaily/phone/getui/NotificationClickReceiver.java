/*
 * Handles the tap and dismiss broadcasts that DemoIntentService attaches to each push
 * notification. Every broadcast lowers the shared notificationCount and pushes it to
 * ShortcutBadger. A tap then reads the attached PushBean and reuses the received intent to open a
 * screen. When SystemUtils reports the app process not alive, the tap opens MainActivity with the
 * bean as JSON; otherwise the bean's type code picks the detail screen, and its id is passed
 * along.
 */
package com.neusoft.app.xjsdaily.phone.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.activity.MainActivity;
import com.neusoft.app.xjsdaily.phone.activity.MelodiousDetailsNewActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.SystemUtils;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

//通知被点击或清除时做相应处理的receiver
public class NotificationClickReceiver extends BroadcastReceiver {
    private String TAG = NotificationClickReceiver.class.getSimpleName();
    private Context aty;

    @Override
    public void onReceive(Context aty, Intent intent) {
        Log.e("TAG", "userClick:我被点击啦！！！ ");
        this.aty = aty;
        String action = intent.getAction();
        // The count drops before the action is checked, so a tap and a dismissal each lower the
        // badge by one.
        DemoIntentService.notificationCount--;
        // TextUtils.isEmpty also accepts a null action, which is handled as a dismissal.
        if ("notification_cancelled".equals(action) || TextUtils.isEmpty(action)) {
            Log.e("TAG", "处理滑动清除和点击删除事件");
            ShortcutBadger.applyCount(aty, DemoIntentService.notificationCount);
        } else {
            Log.e("TAG", "处理点击");

            ShortcutBadger.applyCount(aty, DemoIntentService.notificationCount);

            // A tap broadcast without the data extra makes getData below throw.
            PushBean serializableExtra = (PushBean) intent.getSerializableExtra("data");
            new Intent();

            //根据推送类型跳转到对应页面，复用收到的intent
            String format = "" + serializableExtra.getData().getType();
            // The type is turned into text by concatenation, so a type of 2 becomes "2" and is
            // matched against the string branches below. This check decides between a cold start
            // through MainActivity and a direct jump to the detail screen.
            if (!SystemUtils.isAppAlive(aty, "cn.com.esnews.news")) {
                Log.e("TAG", "the app process is dead");

                // NEW_TASK is needed because a receiver context has no activity task of its own.
                // RESET_TASK_IF_NEEDED is added only on this cold-start path.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(aty, MainActivity.class);

                // The data extra is replaced under the same key by a JSON string, so MainActivity
                // receives a String there, not the PushBean.
                intent.putExtra("data", new Gson().toJson(serializableExtra));
                aty.startActivity(intent);
            } else {
                // The received intent is reused, so the target activity also gets the
                // notification_clicked action and the serialized bean under data.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if ("0".equals(format)) {//内页新闻
                    intent.setClass(aty, NewsDetailXjsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("1".equals(format)) {//图集
                    intent.setClass(aty, XjsImagePageActivity.class);
                    NewsXjsBaseEntity newsXjsBaseEntity = new NewsXjsBaseEntity();
                    newsXjsBaseEntity.setId(serializableExtra.getData().getId());
                    // The image page takes an entity keyed by its own class name, rather than an
                    // id extra; only the id is set on that entity.
                    intent.putExtra(XjsImagePageActivity.class.getName(), newsXjsBaseEntity);
                    aty.startActivity(intent);
                } else if ("2".equals(format)) {//视频
                    intent.setClass(aty, VideoCompilationsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("3".equals(format)) {//专题
                    intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("4".equals(format)) {//内部链接
                    intent.setClass(aty, NewsDetailLinkXjsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("5".equals(format)) {

                } else if ("6".equals(format)) {//直播
                    intent.setClass(aty, StremingDetailsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("7".equals(format)) {//外部新闻
                    intent.setClass(aty, NewsDetailActivityXjsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("8".equals(format)) {

                } else if ("9".equals(format)) {//外部直播
                    // Types 6 and 9 share the streaming screen, just as 4 and 10 share the link
                    // screen.
                    intent.setClass(aty, StremingDetailsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("10".equals(format)) {//链接
                    intent.setClass(aty, NewsDetailLinkXjsActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                } else if ("11".equals(format)) {

                } else if ("17".equals(format)) {//音韵
                    intent.setClass(aty, MelodiousDetailsNewActivity.class);
                    intent.putExtra("id", serializableExtra.getData().getId());
                    aty.startActivity(intent);
                }
            }
        }
    }
}
